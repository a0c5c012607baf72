/*
 * Binds a labelled spinner layout, an AppCompatSpinner plus label and required-indicator text
 * views under a ConstraintLayout root. inflate produces the tree and calls bind, which finds the
 * three children in order and returns a binding only when all are present. The first missing child
 * is reported by resource name in a NullPointerException. SpDataRequestV2FragmentBinding binds its
 * requestOptions view through this class.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpSpinnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRequiredIndicator;

  public SpSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatSpinner spinner,
      @NonNull TextView tvLabel, @NonNull TextView tvRequiredIndicator) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.tvLabel = tvLabel;
    this.tvRequiredIndicator = tvRequiredIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the spinner root itself is returned, and the parent only
    // supplies layout params unless attachToParent adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpSpinnerBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, for the error message.
    int id;
    missingId: {
      AppCompatSpinner spinner;
      id = R.id.spinner;
      spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // These are the same label and indicator ids that SpLabelBinding uses, but here they are
      // plain text views found directly rather than a nested label binding.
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

      return new SpSpinnerBinding((ConstraintLayout) rootView, spinner, tvLabel, tvRequiredIndicator);
    }
    // If spinner and tvLabel exist but tvRequiredIndicator does not, id was last set to
    // R.id.tvRequiredIndicator, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
