/*
 * Binds the data-request screen layout into final typed fields: a scrolling root, two linear
 * containers, a nested spinner section, a RecyclerView, and header and officer text views. inflate
 * builds the view tree and hands it to bind, and bind can also be called on a tree inflated
 * elsewhere. All eleven references are found once, in a fixed order, so after construction every
 * field is non-null and no further lookups are needed.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpDataRequestV2FragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llDPOContainer;

  @NonNull
  public final LinearLayout llMainContainer;

  @NonNull
  public final SpSpinnerBinding requestOptions;

  @NonNull
  public final RecyclerView rvCustomControls;

  @NonNull
  public final TextView tvContactOfficerLabel;

  @NonNull
  public final TextView tvHeaderText;

  @NonNull
  public final TextView tvOfficerEmail;

  @NonNull
  public final TextView tvOfficerEmailLabel;

  @NonNull
  public final TextView tvOfficerName;

  @NonNull
  public final TextView tvOfficerNameLabel;

  /**
   * Stores the given references as they are, and the non-null guarantee comes from bind, which
   * checks each one before calling here.
   */
  public SpDataRequestV2FragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llDPOContainer, @NonNull LinearLayout llMainContainer,
      @NonNull SpSpinnerBinding requestOptions, @NonNull RecyclerView rvCustomControls,
      @NonNull TextView tvContactOfficerLabel, @NonNull TextView tvHeaderText,
      @NonNull TextView tvOfficerEmail, @NonNull TextView tvOfficerEmailLabel,
      @NonNull TextView tvOfficerName, @NonNull TextView tvOfficerNameLabel) {
    this.rootView = rootView;
    this.llDPOContainer = llDPOContainer;
    this.llMainContainer = llMainContainer;
    this.requestOptions = requestOptions;
    this.rvCustomControls = rvCustomControls;
    this.tvContactOfficerLabel = tvContactOfficerLabel;
    this.tvHeaderText = tvHeaderText;
    this.tvOfficerEmail = tvOfficerEmail;
    this.tvOfficerEmailLabel = tvOfficerEmailLabel;
    this.tvOfficerName = tvOfficerName;
    this.tvOfficerNameLabel = tvOfficerNameLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpDataRequestV2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout params from the XML against
    // any container, so the container's defaults apply when the root is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpDataRequestV2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent while the parent still supplies layout params. Attaching happens next only when
    // asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_data_request_v2_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpDataRequestV2FragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, for the error message.
    int id;
    // Each lookup stores its id first and breaks out on null, so the checks run in declaration
    // order. Only the first missing view is reported, and the views after it are not searched.
    missingId: {
      LinearLayout llDPOContainer;
      id = R.id.llDPOContainer;
      llDPOContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDPOContainer == null) {
        break missingId;
      }

      LinearLayout llMainContainer;
      id = R.id.llMainContainer;
      llMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMainContainer == null) {
        break missingId;
      }

      View requestOptions;
      id = R.id.requestOptions;
      requestOptions = ViewBindings.findChildViewById(rootView, id);
      if (requestOptions == null) {
        break missingId;
      }
      // The spinner section is bound as a nested binding right after it is found. If its own
      // children are missing, its bind throws with that inner id and the lookups below never run.
      SpSpinnerBinding binding_requestOptions = SpSpinnerBinding.bind(requestOptions);

      RecyclerView rvCustomControls;
      id = R.id.rvCustomControls;
      rvCustomControls = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomControls == null) {
        break missingId;
      }

      TextView tvContactOfficerLabel;
      id = R.id.tvContactOfficerLabel;
      tvContactOfficerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContactOfficerLabel == null) {
        break missingId;
      }

      TextView tvHeaderText;
      id = R.id.tvHeaderText;
      tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      TextView tvOfficerEmail;
      id = R.id.tvOfficerEmail;
      tvOfficerEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerEmail == null) {
        break missingId;
      }

      TextView tvOfficerEmailLabel;
      id = R.id.tvOfficerEmailLabel;
      tvOfficerEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerEmailLabel == null) {
        break missingId;
      }

      TextView tvOfficerName;
      id = R.id.tvOfficerName;
      tvOfficerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerName == null) {
        break missingId;
      }

      TextView tvOfficerNameLabel;
      id = R.id.tvOfficerNameLabel;
      tvOfficerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerNameLabel == null) {
        break missingId;
      }

      // The root itself is not looked up by id but cast to NestedScrollView, so a layout with a
      // different root type fails with a ClassCastException.
      return new SpDataRequestV2FragmentBinding((NestedScrollView) rootView, llDPOContainer,
          llMainContainer, binding_requestOptions, rvCustomControls, tvContactOfficerLabel,
          tvHeaderText, tvOfficerEmail, tvOfficerEmailLabel, tvOfficerName, tvOfficerNameLabel);
    }
    // getResourceName turns the number in id into its package:type/name form, so a missing
    // tvOfficerName gives a message ending in id/tvOfficerName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
