/*
 * Gives typed access to the views of the sp_checkbox layout: a ConstraintLayout root holding a
 * check image, a LinearLayout and a label. inflate builds the view tree and passes it to bind,
 * which finds the three children by ID and throws NullPointerException naming the first one
 * missing.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpCheckboxBinding implements ViewBinding {
  /**
   * The root layout; checkBox holds the same object.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout checkBox;

  @NonNull
  public final AppCompatImageView ivCheck;

  @NonNull
  public final LinearLayout llCheckbox;

  @NonNull
  public final TextView tvLabel;

  public SpCheckboxBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout checkBox,
      @NonNull AppCompatImageView ivCheck, @NonNull LinearLayout llCheckbox,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivCheck = ivCheck;
    this.llCheckbox = llCheckbox;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters, because attaching happens separately
    // through addView; attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.sp_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpCheckboxBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run as ivCheck, llCheckbox, tvLabel. The first null ends the block with id naming
    // that view, so with both ivCheck and tvLabel missing, ivCheck is reported.
    missingId: {
      // The checkbox container is the root, so no ID check applies; a root of another type throws
      // ClassCastException.
      ConstraintLayout checkBox = (ConstraintLayout) rootView;

      id = R.id.ivCheck;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.llCheckbox;
      LinearLayout llCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (llCheckbox == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new SpCheckboxBinding((ConstraintLayout) rootView, checkBox, ivCheck, llCheckbox,
          tvLabel);
    }
    // Only a break reaches this line, and it turns the missing ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
