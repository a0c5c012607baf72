/*
 * Binds a layout whose FrameLayout root wraps a single RadioButton and exposes both as fields.
 * inflate inflates the layout and calls bind. bind finds the button by id and returns the binding,
 * or throws a NullPointerException with the resource name if the button is absent.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpRadioButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  public SpRadioButtonBinding(@NonNull FrameLayout rootView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved, so the container's
    // defaults apply when the root is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_radio_button, parent, false);
    // Attaching needs a non-null parent, and addView throws here if attachToParent is true while
    // parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpRadioButtonBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, for the error message.
    int id;
    missingId: {
      RadioButton radioButton;
      id = R.id.radioButton;
      radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind throws a ClassCastException for any other root
      // type even when the button exists.
      return new SpRadioButtonBinding((FrameLayout) rootView, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
