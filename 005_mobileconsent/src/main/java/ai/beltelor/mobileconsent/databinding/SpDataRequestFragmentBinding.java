/*
 * Binds the sp_data_request_fragment layout into typed fields: a ScrollView root, five included
 * text-input rows, two LinearLayout containers, a RecyclerView and eight TextViews. Either inflate
 * overload produces the root and hands it to bind. bind resolves the sixteen children in field
 * order and turns each text-input row into an SpTextInputBinding as soon as it is found. It builds
 * the instance only when every child is present. Otherwise it throws a NullPointerException naming
 * the first ID that could not be found or bound.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpDataRequestFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Each SpTextInputBinding field wraps one included row, so that row's EditText, label and
   * required indicator are reached through the nested binding rather than through this class.
   */
  @NonNull
  public final SpTextInputBinding addressInput;

  @NonNull
  public final SpTextInputBinding emailInput;

  @NonNull
  public final LinearLayout llDPOContainer;

  @NonNull
  public final LinearLayout llMainContainer;

  @NonNull
  public final SpTextInputBinding messageInput;

  @NonNull
  public final SpTextInputBinding nameInput;

  @NonNull
  public final SpTextInputBinding phoneInput;

  @NonNull
  public final RecyclerView rvRequestOptions;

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

  @NonNull
  public final TextView tvRequestTypeLabel;

  @NonNull
  public final TextView tvRequestTypeRequired;

  /**
   * Stores the references exactly as passed; code other than bind that calls this must supply all
   * sixteen views itself, already matching the layout.
   */
  public SpDataRequestFragmentBinding(@NonNull ScrollView rootView,
      @NonNull SpTextInputBinding addressInput, @NonNull SpTextInputBinding emailInput,
      @NonNull LinearLayout llDPOContainer, @NonNull LinearLayout llMainContainer,
      @NonNull SpTextInputBinding messageInput, @NonNull SpTextInputBinding nameInput,
      @NonNull SpTextInputBinding phoneInput, @NonNull RecyclerView rvRequestOptions,
      @NonNull TextView tvContactOfficerLabel, @NonNull TextView tvHeaderText,
      @NonNull TextView tvOfficerEmail, @NonNull TextView tvOfficerEmailLabel,
      @NonNull TextView tvOfficerName, @NonNull TextView tvOfficerNameLabel,
      @NonNull TextView tvRequestTypeLabel, @NonNull TextView tvRequestTypeRequired) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.emailInput = emailInput;
    this.llDPOContainer = llDPOContainer;
    this.llMainContainer = llMainContainer;
    this.messageInput = messageInput;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.rvRequestOptions = rvRequestOptions;
    this.tvContactOfficerLabel = tvContactOfficerLabel;
    this.tvHeaderText = tvHeaderText;
    this.tvOfficerEmail = tvOfficerEmail;
    this.tvOfficerEmailLabel = tvOfficerEmailLabel;
    this.tvOfficerName = tvOfficerName;
    this.tvOfficerNameLabel = tvOfficerNameLabel;
    this.tvRequestTypeLabel = tvRequestTypeLabel;
    this.tvRequestTypeRequired = tvRequestTypeRequired;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpDataRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpDataRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ScrollView root rather than parent, which
    // is what bind expects; attaching happens separately below.
    View root = inflater.inflate(R.layout.sp_data_request_fragment, parent, false);
    // attachToParent true is only meaningful with a non-null parent, since the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpDataRequestFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.addressInput;
      View addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }
      // SpTextInputBinding.bind checks the row's own etInputField, tvLabel and
      // tvRequiredIndicator, so a row missing one of those fails here with that inner ID instead
      // of addressInput.
      SpTextInputBinding binding_addressInput = SpTextInputBinding.bind(addressInput);

      id = R.id.emailInput;
      View emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }
      SpTextInputBinding binding_emailInput = SpTextInputBinding.bind(emailInput);

      // Plain views are only null-checked; their type comes from the declared variable, so a view
      // of another class under this ID fails at this assignment with ClassCastException.
      id = R.id.llDPOContainer;
      LinearLayout llDPOContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDPOContainer == null) {
        break missingId;
      }

      id = R.id.llMainContainer;
      LinearLayout llMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMainContainer == null) {
        break missingId;
      }

      id = R.id.messageInput;
      View messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }
      SpTextInputBinding binding_messageInput = SpTextInputBinding.bind(messageInput);

      id = R.id.nameInput;
      View nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      SpTextInputBinding binding_nameInput = SpTextInputBinding.bind(nameInput);

      id = R.id.phoneInput;
      View phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }
      SpTextInputBinding binding_phoneInput = SpTextInputBinding.bind(phoneInput);

      id = R.id.rvRequestOptions;
      RecyclerView rvRequestOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvRequestOptions == null) {
        break missingId;
      }

      id = R.id.tvContactOfficerLabel;
      TextView tvContactOfficerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContactOfficerLabel == null) {
        break missingId;
      }

      id = R.id.tvHeaderText;
      TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      id = R.id.tvOfficerEmail;
      TextView tvOfficerEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerEmail == null) {
        break missingId;
      }

      id = R.id.tvOfficerEmailLabel;
      TextView tvOfficerEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvOfficerName;
      TextView tvOfficerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerName == null) {
        break missingId;
      }

      id = R.id.tvOfficerNameLabel;
      TextView tvOfficerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerNameLabel == null) {
        break missingId;
      }

      id = R.id.tvRequestTypeLabel;
      TextView tvRequestTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTypeLabel == null) {
        break missingId;
      }

      id = R.id.tvRequestTypeRequired;
      TextView tvRequestTypeRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTypeRequired == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; the argument order must match the
      // constructor's parameter order exactly, since several parameters share a type.
      return new SpDataRequestFragmentBinding((ScrollView) rootView, binding_addressInput,
          binding_emailInput, llDPOContainer, llMainContainer, binding_messageInput,
          binding_nameInput, binding_phoneInput, rvRequestOptions, tvContactOfficerLabel,
          tvHeaderText, tvOfficerEmail, tvOfficerEmailLabel, tvOfficerName, tvOfficerNameLabel,
          tvRequestTypeLabel, tvRequestTypeRequired);
    }
    // For example, if every row binds but tvOfficerEmail is absent, the ten earlier checks pass,
    // id was last set to R.id.tvOfficerEmail, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
