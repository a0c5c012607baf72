package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Four included layouts are wrapped in their own bindings. btCancel, btDecline and btSave share
 * SpButtonBinding, so each must contain every view that binding requires.
 */
public final class SpPreferenceCentreActionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SpBrandingBinding branding;

  @NonNull
  public final SpButtonBinding btCancel;

  @NonNull
  public final SpButtonBinding btDecline;

  @NonNull
  public final SpButtonBinding btSave;

  public SpPreferenceCentreActionsBinding(@NonNull LinearLayout rootView,
      @NonNull SpBrandingBinding branding, @NonNull SpButtonBinding btCancel,
      @NonNull SpButtonBinding btDecline, @NonNull SpButtonBinding btSave) {
    this.rootView = rootView;
    this.branding = branding;
    this.btCancel = btCancel;
    this.btDecline = btDecline;
    this.btSave = btSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpPreferenceCentreActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpPreferenceCentreActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_preference_centre_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpPreferenceCentreActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.branding;
      // Each included root takes its include's id, so it is looked up as a plain View and typed by
      // the nested bind.
      View branding = ViewBindings.findChildViewById(rootView, id);
      if (branding == null) {
        break missingId;
      }
      SpBrandingBinding binding_branding = SpBrandingBinding.bind(branding);

      id = R.id.btCancel;
      View btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }
      // A view missing inside either button is reported by SpButtonBinding with that inner id. The
      // message is the same for every button, so it does not say which button lacked it.
      SpButtonBinding binding_btCancel = SpButtonBinding.bind(btCancel);

      id = R.id.btDecline;
      View btDecline = ViewBindings.findChildViewById(rootView, id);
      if (btDecline == null) {
        break missingId;
      }
      SpButtonBinding binding_btDecline = SpButtonBinding.bind(btDecline);

      id = R.id.btSave;
      View btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }
      SpButtonBinding binding_btSave = SpButtonBinding.bind(btSave);

      // The cast requires rootView to be the layout's LinearLayout root.
      return new SpPreferenceCentreActionsBinding((LinearLayout) rootView, binding_branding,
          binding_btCancel, binding_btDecline, binding_btSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
