/*
 * Binds the inflated plugin-holder layout: a ConstraintLayout root with a constraint Barrier, a
 * Switch and two TextViews. bind looks up the four children in the order hostBarrier, sbServices,
 * tvOptOutUnavailable, tvPluginName, and either returns a complete binding or throws naming the
 * first id that was absent.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpPluginHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions views relative to a set of referenced
   * views; because it is bound here, the layout must contain it or bind fails.
   */
  @NonNull
  public final Barrier hostBarrier;

  /**
   * sbServices is typed as the platform android.widget.Switch, so the view with this id must be
   * that class or a subclass, or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final Switch sbServices;

  @NonNull
  public final TextView tvOptOutUnavailable;

  @NonNull
  public final TextView tvPluginName;

  public SpPluginHolderBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier hostBarrier,
      @NonNull Switch sbServices, @NonNull TextView tvOptOutUnavailable,
      @NonNull TextView tvPluginName) {
    this.rootView = rootView;
    this.hostBarrier = hostBarrier;
    this.sbServices = sbServices;
    this.tvOptOutUnavailable = tvOptOutUnavailable;
    this.tvPluginName = tvPluginName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpPluginHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpPluginHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached and the parent only supplies layout params; attachToParent
    // true therefore requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.sp_plugin_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpPluginHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.hostBarrier;
      Barrier hostBarrier = ViewBindings.findChildViewById(rootView, id);
      if (hostBarrier == null) {
        break missingId;
      }

      id = R.id.sbServices;
      Switch sbServices = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a ConstraintLayout for this cast to succeed; it is reached only after all
      // four children were found.
      return new SpPluginHolderBinding((ConstraintLayout) rootView, hostBarrier, sbServices,
          tvOptOutUnavailable, tvPluginName);
    }
    // Example: a row layout lacking tvOptOutUnavailable passes the barrier and switch lookups,
    // breaks with id set to that view, and the exception message ends in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
