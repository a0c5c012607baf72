/*
 * Binds the sp_text_input layout: a ConstraintLayout root with an EditText, a label TextView and a
 * required-indicator TextView. The class is used on its own, and SpDataRequestFragmentBinding also
 * applies it to each of its five included input rows. Changing the required IDs here therefore
 * changes what that fragment's bind accepts.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpTextInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etInputField;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRequiredIndicator;

  public SpTextInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInputField,
      @NonNull TextView tvLabel, @NonNull TextView tvRequiredIndicator) {
    this.rootView = rootView;
    this.etInputField = etInputField;
    this.tvLabel = tvLabel;
    this.tvRequiredIndicator = tvRequiredIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root bind expects;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpTextInputBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.etInputField;
      // When SpDataRequestFragmentBinding binds a row that lacks this EditText, it fails here, and
      // the message names etInputField rather than the row's own ID.
      EditText etInputField = ViewBindings.findChildViewById(rootView, id);
      if (etInputField == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvRequiredIndicator;
      TextView tvRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredIndicator == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout, including when the row is an
      // include inside another layout.
      return new SpTextInputBinding((ConstraintLayout) rootView, etInputField, tvLabel,
          tvRequiredIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
