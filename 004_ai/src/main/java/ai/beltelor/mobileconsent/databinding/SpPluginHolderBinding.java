/*
 * Binds one plugin row, inflated from sp_plugin_holder, to a ConstraintLayout root plus a Barrier,
 * a SwitchCompat and two TextViews held in final fields. inflate builds the row and passes it to
 * bind, which checks the four children in order and only then calls the constructor. The first
 * absent child produces a NullPointerException naming its id.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpPluginHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, yet it is a required lookup here
   * just like the visible views.
   */
  @NonNull
  public final Barrier hostBarrier;

  @NonNull
  public final SwitchCompat sbServices;

  @NonNull
  public final TextView tvOptOutUnavailable;

  @NonNull
  public final TextView tvPluginName;

  public SpPluginHolderBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier hostBarrier,
      @NonNull SwitchCompat sbServices, @NonNull TextView tvOptOutUnavailable,
      @NonNull TextView tvPluginName) {
    this.root = rootView;
    this.hostBarrier = hostBarrier;
    this.sbServices = sbServices;
    this.tvOptOutUnavailable = tvOptOutUnavailable;
    this.tvPluginName = tvPluginName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SpPluginHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpPluginHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the row itself; a given parent supplies layout params,
    // and addView attaches the row only when asked, throwing a NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.sp_plugin_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpPluginHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.hostBarrier;
      Barrier hostBarrier = ViewBindings.findChildViewById(rootView, id);
      if (hostBarrier == null) {
        break missingId;
      }

      id = R.id.sbServices;
      SwitchCompat sbServices = ViewBindings.findChildViewById(rootView, id);
      if (sbServices == null) {
        break missingId;
      }

      id = R.id.tvOptOutUnavailable;
      TextView tvOptOutUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvOptOutUnavailable == null) {
        break missingId;
      }

      id = R.id.tvPluginName;
      TextView tvPluginName = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the
      // row's root is not a ConstraintLayout.
      return new SpPluginHolderBinding((ConstraintLayout) rootView, hostBarrier, sbServices,
          tvOptOutUnavailable, tvPluginName);
    }
    // Example: with tvOptOutUnavailable absent, hostBarrier and sbServices pass, the third check
    // breaks, and id still holds R.id.tvOptOutUnavailable, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
