/*
 * Wraps a layout that holds a nested label and a RecyclerView, and gives typed, non-null
 * references to both. Callers either call inflate, which builds the view tree and then calls bind,
 * or pass an existing view straight to bind. bind finds every required child by id and throws a
 * NullPointerException that names the first id it cannot find.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpCompoundButtonGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SpLabelBinding label;

  @NonNull
  public final RecyclerView rvCompoundButtons;

  public SpCompoundButtonGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpLabelBinding label, @NonNull RecyclerView rvCompoundButtons) {
    this.rootView = rootView;
    this.label = label;
    this.rvCompoundButtons = rvCompoundButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpCompoundButtonGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpCompoundButtonGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_compound_button_group, parent, false);
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching happens separately here. A true attachToParent with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpCompoundButtonGroupBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, for the error message.
    int id;
    missingId: {
      View label;
      id = R.id.label;
      label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // SpLabelBinding binds the included label view, and it may throw for its own missing
      // children before rvCompoundButtons is looked up.
      SpLabelBinding binding_label = SpLabelBinding.bind(label);

      View rvCompoundButtons;
      id = R.id.rvCompoundButtons;
      rvCompoundButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvCompoundButtons == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, so any other root type gives a
      // ClassCastException.
      return new SpCompoundButtonGroupBinding((ConstraintLayout) rootView, binding_label,
          (RecyclerView) rvCompoundButtons);
    }
    // Only a break reaches this line, so id holds the first failed lookup, for example
    // R.id.rvCompoundButtons when the label exists but the list does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
