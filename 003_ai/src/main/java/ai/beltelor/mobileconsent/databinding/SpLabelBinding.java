/*
 * Binds a small label layout, a text view and a required-indicator text view under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind, which looks up both
 * children by id. bind throws a NullPointerException naming the first one missing, and otherwise
 * returns a binding whose fields are all non-null. SpCompoundButtonGroupBinding calls bind on an
 * included label view to reuse this layout.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpLabelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRequiredIndicator;

  public SpLabelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLabel,
      @NonNull TextView tvRequiredIndicator) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvRequiredIndicator = tvRequiredIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root for that
    // container but still return the root itself. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.sp_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpLabelBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, for the error message.
    int id;
    missingId: {
      TextView tvLabel;
      id = R.id.tvLabel;
      tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      TextView tvRequiredIndicator;
      id = R.id.tvRequiredIndicator;
      tvRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredIndicator == null) {
        break missingId;
      }

      // tvLabel is checked before tvRequiredIndicator, so when both are missing the message names
      // tvLabel. A root that is not a ConstraintLayout fails this cast even when both children
      // exist.
      return new SpLabelBinding((ConstraintLayout) rootView, tvLabel, tvRequiredIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
