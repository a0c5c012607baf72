/*
 * Binds the sp_radio_button layout, whose root is itself a RadioButton, so the binding holds no
 * child fields and bind only null-checks and casts the given view.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SpRadioButtonBinding implements ViewBinding {
  @NonNull
  public final RadioButton rootView;

  public SpRadioButtonBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SpRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the RadioButton root because attachToRoot is false; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpRadioButtonBinding bind(@NonNull View rootView) {
    // With no child lookups, the only failures are a null view, reported as a NullPointerException
    // named rootView, or a wrong root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RadioButton.
    return new SpRadioButtonBinding((RadioButton) rootView);
  }
}
