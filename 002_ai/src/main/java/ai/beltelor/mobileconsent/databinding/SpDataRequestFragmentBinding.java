/*
 * Binds the inflated data-request fragment layout, whose root is a ScrollView, to twenty-five
 * typed child references: five text inputs, six linear containers, three radio buttons with their
 * radio group, and ten text labels. Both inflate overloads end in bind, which looks up each child
 * by id in alphabetical order of id name and builds the instance only when every lookup succeeds.
 * At the first missing id, bind stops and throws a NullPointerException carrying that id's
 * resource name, so bind never returns a partly populated binding.
 */
package ai.beltelor.mobileconsent.databinding;

import ai.beltelor.mobileconsent.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpDataRequestFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * The five EditText fields are the editable inputs; this class only stores the references, and
   * reading or validating their text is left to callers.
   */
  @NonNull
  public final EditText etAddressInput;

  @NonNull
  public final EditText etEmailInput;

  @NonNull
  public final EditText etMessageInput;

  @NonNull
  public final EditText etNameInput;

  @NonNull
  public final EditText etPhoneInput;

  /**
   * Six LinearLayout containers follow; five share a name stem with an input field, and
   * llMainContainer is looked up like the others, so every one must carry its id in the layout.
   */
  @NonNull
  public final LinearLayout llAddressInput;

  @NonNull
  public final LinearLayout llEmailInput;

  @NonNull
  public final LinearLayout llMainContainer;

  @NonNull
  public final LinearLayout llMessageInput;

  @NonNull
  public final LinearLayout llNameInput;

  @NonNull
  public final LinearLayout llPhoneInput;

  /**
   * The three RadioButtons are bound individually alongside rgRequestType, so callers can check or
   * set one specific option directly as well as through the group.
   */
  @NonNull
  public final RadioButton rbDataDeletion;

  @NonNull
  public final RadioButton rbDataExport;

  @NonNull
  public final RadioButton rbOtherRequest;

  @NonNull
  public final RadioGroup rgRequestType;

  /**
   * Ten TextViews follow; none is an input, and each is resolved by id exactly like the editable
   * fields, so each one is equally required.
   */
  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvContactOfficerLabel;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvHeaderText;

  @NonNull
  public final TextView tvMessageLabel;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvOfficerEmail;

  @NonNull
  public final TextView tvOfficerName;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvRequestTypeLabel;

  public SpDataRequestFragmentBinding(@NonNull ScrollView rootView, @NonNull EditText etAddressInput,
      @NonNull EditText etEmailInput, @NonNull EditText etMessageInput, @NonNull EditText etNameInput,
      @NonNull EditText etPhoneInput, @NonNull LinearLayout llAddressInput,
      @NonNull LinearLayout llEmailInput, @NonNull LinearLayout llMainContainer,
      @NonNull LinearLayout llMessageInput, @NonNull LinearLayout llNameInput,
      @NonNull LinearLayout llPhoneInput, @NonNull RadioButton rbDataDeletion,
      @NonNull RadioButton rbDataExport, @NonNull RadioButton rbOtherRequest,
      @NonNull RadioGroup rgRequestType, @NonNull TextView tvAddressLabel,
      @NonNull TextView tvContactOfficerLabel, @NonNull TextView tvEmailLabel,
      @NonNull TextView tvHeaderText, @NonNull TextView tvMessageLabel,
      @NonNull TextView tvNameLabel, @NonNull TextView tvOfficerEmail,
      @NonNull TextView tvOfficerName, @NonNull TextView tvPhoneLabel,
      @NonNull TextView tvRequestTypeLabel) {
    this.rootView = rootView;
    this.etAddressInput = etAddressInput;
    this.etEmailInput = etEmailInput;
    this.etMessageInput = etMessageInput;
    this.etNameInput = etNameInput;
    this.etPhoneInput = etPhoneInput;
    this.llAddressInput = llAddressInput;
    this.llEmailInput = llEmailInput;
    this.llMainContainer = llMainContainer;
    this.llMessageInput = llMessageInput;
    this.llNameInput = llNameInput;
    this.llPhoneInput = llPhoneInput;
    this.rbDataDeletion = rbDataDeletion;
    this.rbDataExport = rbDataExport;
    this.rbOtherRequest = rbOtherRequest;
    this.rgRequestType = rgRequestType;
    this.tvAddressLabel = tvAddressLabel;
    this.tvContactOfficerLabel = tvContactOfficerLabel;
    this.tvEmailLabel = tvEmailLabel;
    this.tvHeaderText = tvHeaderText;
    this.tvMessageLabel = tvMessageLabel;
    this.tvNameLabel = tvNameLabel;
    this.tvOfficerEmail = tvOfficerEmail;
    this.tvOfficerName = tvOfficerName;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvRequestTypeLabel = tvRequestTypeLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpDataRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root ScrollView's layout_ attributes are not turned into
    // layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpDataRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done explicitly
    // below, so attachToParent true requires a non-null parent or addView cannot be called.
    View root = inflater.inflate(R.layout.sp_data_request_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpDataRequestFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the error path,
    // with id still holding the view that was missing.
    missingId: {
      // findChildViewById searches below the root, not the root itself, so each id must sit on a
      // descendant of the ScrollView; lookups stop at the first miss.
      id = R.id.etAddressInput;
      EditText etAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (etAddressInput == null) {
        break missingId;
      }

      id = R.id.etEmailInput;
      EditText etEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (etEmailInput == null) {
        break missingId;
      }

      id = R.id.etMessageInput;
      EditText etMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (etMessageInput == null) {
        break missingId;
      }

      id = R.id.etNameInput;
      EditText etNameInput = ViewBindings.findChildViewById(rootView, id);
      if (etNameInput == null) {
        break missingId;
      }

      id = R.id.etPhoneInput;
      EditText etPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneInput == null) {
        break missingId;
      }

      id = R.id.llAddressInput;
      LinearLayout llAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (llAddressInput == null) {
        break missingId;
      }

      id = R.id.llEmailInput;
      LinearLayout llEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (llEmailInput == null) {
        break missingId;
      }

      id = R.id.llMainContainer;
      LinearLayout llMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMainContainer == null) {
        break missingId;
      }

      id = R.id.llMessageInput;
      LinearLayout llMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (llMessageInput == null) {
        break missingId;
      }

      id = R.id.llNameInput;
      LinearLayout llNameInput = ViewBindings.findChildViewById(rootView, id);
      if (llNameInput == null) {
        break missingId;
      }

      id = R.id.llPhoneInput;
      LinearLayout llPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneInput == null) {
        break missingId;
      }

      // The radio buttons are resolved before their group, and each lookup is independent, so a
      // missing group is still reported even when all three buttons are found.
      id = R.id.rbDataDeletion;
      RadioButton rbDataDeletion = ViewBindings.findChildViewById(rootView, id);
      if (rbDataDeletion == null) {
        break missingId;
      }

      id = R.id.rbDataExport;
      RadioButton rbDataExport = ViewBindings.findChildViewById(rootView, id);
      if (rbDataExport == null) {
        break missingId;
      }

      id = R.id.rbOtherRequest;
      RadioButton rbOtherRequest = ViewBindings.findChildViewById(rootView, id);
      if (rbOtherRequest == null) {
        break missingId;
      }

      id = R.id.rgRequestType;
      RadioGroup rgRequestType = ViewBindings.findChildViewById(rootView, id);
      if (rgRequestType == null) {
        break missingId;
      }

      id = R.id.tvAddressLabel;
      TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLabel == null) {
        break missingId;
      }

      id = R.id.tvContactOfficerLabel;
      TextView tvContactOfficerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContactOfficerLabel == null) {
        break missingId;
      }

      id = R.id.tvEmailLabel;
      TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvHeaderText;
      TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      id = R.id.tvMessageLabel;
      TextView tvMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageLabel == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvOfficerEmail;
      TextView tvOfficerEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerEmail == null) {
        break missingId;
      }

      id = R.id.tvOfficerName;
      TextView tvOfficerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficerName == null) {
        break missingId;
      }

      id = R.id.tvPhoneLabel;
      TextView tvPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLabel == null) {
        break missingId;
      }

      id = R.id.tvRequestTypeLabel;
      TextView tvRequestTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTypeLabel == null) {
        break missingId;
      }

      // Casting the root to ScrollView means this binding fits only a layout whose top view is a
      // ScrollView; any other root throws ClassCastException after all twenty-five lookups
      // succeed.
      return new SpDataRequestFragmentBinding((ScrollView) rootView, etAddressInput, etEmailInput,
          etMessageInput, etNameInput, etPhoneInput, llAddressInput, llEmailInput, llMainContainer,
          llMessageInput, llNameInput, llPhoneInput, rbDataDeletion, rbDataExport, rbOtherRequest,
          rgRequestType, tvAddressLabel, tvContactOfficerLabel, tvEmailLabel, tvHeaderText,
          tvMessageLabel, tvNameLabel, tvOfficerEmail, tvOfficerName, tvPhoneLabel,
          tvRequestTypeLabel);
    }
    // Reached only through a break: for example, if etAddressInput is present but etEmailInput is
    // not, id holds R.id.etEmailInput and the message carries its full resource name instead of
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
