/*
 * Binds the sp_plugin_holder layout into typed fields. The ConstraintLayout root holds an inner
 * ConstraintLayout, five constraint Barriers, an ImageView, a plain View, a SwitchCompat and seven
 * TextViews. inflate creates the root and passes it to bind, which looks up all sixteen children
 * in field order. It builds the instance only when every child is found. It holds no nested
 * bindings, so each child costs one findChildViewById, and the first miss ends binding with a
 * NullPointerException naming its ID.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
  public final ConstraintLayout rootView;

  /**
   * Held as a plain layout rather than a nested binding, so views inside it are reachable here
   * only through their own fields.
   */
  @NonNull
  public final ConstraintLayout clPluginDetails;

  /**
   * Barrier fields are ConstraintLayout helpers, yet bind treats them as required like any visible
   * child, so removing one from the layout makes binding fail.
   */
  @NonNull
  public final Barrier hostBarrier;

  @NonNull
  public final ImageView ivExpanded;

  @NonNull
  public final Barrier labelBarrier;

  @NonNull
  public final Barrier pluginDescriptionBarrier;

  /**
   * Typed as plain View, so any view class placed under this ID is accepted.
   */
  @NonNull
  public final View pluginNameArea;

  @NonNull
  public final Barrier pluginNameBarrier;

  @NonNull
  public final Barrier pluginServiceBarrier;

  @NonNull
  public final SwitchCompat sbServices;

  @NonNull
  public final TextView tvOptOutUnavailable;

  @NonNull
  public final TextView tvPluginDescription;

  @NonNull
  public final TextView tvPluginDescriptionLabel;

  @NonNull
  public final TextView tvPluginName;

  @NonNull
  public final TextView tvPluginPrivacyPolicyLink;

  @NonNull
  public final TextView tvPluginService;

  @NonNull
  public final TextView tvPluginServiceLabel;

  /**
   * Stores the references unchanged; the five Barrier parameters share a type, so a caller passing
   * them out of order would not be caught by the compiler.
   */
  public SpPluginHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPluginDetails, @NonNull Barrier hostBarrier,
      @NonNull ImageView ivExpanded, @NonNull Barrier labelBarrier,
      @NonNull Barrier pluginDescriptionBarrier, @NonNull View pluginNameArea,
      @NonNull Barrier pluginNameBarrier, @NonNull Barrier pluginServiceBarrier,
      @NonNull SwitchCompat sbServices, @NonNull TextView tvOptOutUnavailable,
      @NonNull TextView tvPluginDescription, @NonNull TextView tvPluginDescriptionLabel,
      @NonNull TextView tvPluginName, @NonNull TextView tvPluginPrivacyPolicyLink,
      @NonNull TextView tvPluginService, @NonNull TextView tvPluginServiceLabel) {
    this.rootView = rootView;
    this.clPluginDetails = clPluginDetails;
    this.hostBarrier = hostBarrier;
    this.ivExpanded = ivExpanded;
    this.labelBarrier = labelBarrier;
    this.pluginDescriptionBarrier = pluginDescriptionBarrier;
    this.pluginNameArea = pluginNameArea;
    this.pluginNameBarrier = pluginNameBarrier;
    this.pluginServiceBarrier = pluginServiceBarrier;
    this.sbServices = sbServices;
    this.tvOptOutUnavailable = tvOptOutUnavailable;
    this.tvPluginDescription = tvPluginDescription;
    this.tvPluginDescriptionLabel = tvPluginDescriptionLabel;
    this.tvPluginName = tvPluginName;
    this.tvPluginPrivacyPolicyLink = tvPluginPrivacyPolicyLink;
    this.tvPluginService = tvPluginService;
    this.tvPluginServiceLabel = tvPluginServiceLabel;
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
    // attachToRoot is false so the returned view is the layout root, not parent, which bind
    // requires; attachToParent true then adds it to a parent that must be non-null.
    View root = inflater.inflate(R.layout.sp_plugin_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpPluginHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clPluginDetails;
      ConstraintLayout clPluginDetails = ViewBindings.findChildViewById(rootView, id);
      if (clPluginDetails == null) {
        break missingId;
      }

      // Barriers are checked in the same sequence as other views, so a missing barrier aborts
      // binding exactly as a missing TextView would.
      id = R.id.hostBarrier;
      Barrier hostBarrier = ViewBindings.findChildViewById(rootView, id);
      if (hostBarrier == null) {
        break missingId;
      }

      id = R.id.ivExpanded;
      ImageView ivExpanded = ViewBindings.findChildViewById(rootView, id);
      if (ivExpanded == null) {
        break missingId;
      }

      id = R.id.labelBarrier;
      Barrier labelBarrier = ViewBindings.findChildViewById(rootView, id);
      if (labelBarrier == null) {
        break missingId;
      }

      id = R.id.pluginDescriptionBarrier;
      Barrier pluginDescriptionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pluginDescriptionBarrier == null) {
        break missingId;
      }

      id = R.id.pluginNameArea;
      // Declared as View, so this assignment cannot throw ClassCastException; only absence of the
      // ID aborts here.
      View pluginNameArea = ViewBindings.findChildViewById(rootView, id);
      if (pluginNameArea == null) {
        break missingId;
      }

      id = R.id.pluginNameBarrier;
      Barrier pluginNameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pluginNameBarrier == null) {
        break missingId;
      }

      id = R.id.pluginServiceBarrier;
      Barrier pluginServiceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pluginServiceBarrier == null) {
        break missingId;
      }

      id = R.id.sbServices;
      // The view under this ID must be a SwitchCompat or a subclass of it; a platform Switch is
      // not one and would fail at this assignment.
      SwitchCompat sbServices = ViewBindings.findChildViewById(rootView, id);
      if (sbServices == null) {
        break missingId;
      }

      id = R.id.tvOptOutUnavailable;
      TextView tvOptOutUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvOptOutUnavailable == null) {
        break missingId;
      }

      id = R.id.tvPluginDescription;
      TextView tvPluginDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginDescription == null) {
        break missingId;
      }

      id = R.id.tvPluginDescriptionLabel;
      TextView tvPluginDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.tvPluginName;
      TextView tvPluginName = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginName == null) {
        break missingId;
      }

      id = R.id.tvPluginPrivacyPolicyLink;
      TextView tvPluginPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.tvPluginService;
      TextView tvPluginService = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginService == null) {
        break missingId;
      }

      id = R.id.tvPluginServiceLabel;
      TextView tvPluginServiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginServiceLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; arguments must follow the
      // constructor's order.
      return new SpPluginHolderBinding((ConstraintLayout) rootView, clPluginDetails, hostBarrier,
          ivExpanded, labelBarrier, pluginDescriptionBarrier, pluginNameArea, pluginNameBarrier,
          pluginServiceBarrier, sbServices, tvOptOutUnavailable, tvPluginDescription,
          tvPluginDescriptionLabel, tvPluginName, tvPluginPrivacyPolicyLink, tvPluginService,
          tvPluginServiceLabel);
    }
    // For example, if only tvPluginServiceLabel is absent, fifteen lookups succeed, id ends as
    // R.id.tvPluginServiceLabel, and getResourceName turns it into the full name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
