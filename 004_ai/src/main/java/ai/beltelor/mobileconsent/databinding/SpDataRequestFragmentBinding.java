/*
 * Binds a form inflated from sp_data_request_fragment: a ScrollView root with thirty-two required
 * children, namely five EditTexts, seven LinearLayouts, three RadioButtons, one RadioGroup and
 * sixteen TextViews, each kept in a final field. inflate builds the tree and passes it to bind,
 * which resolves every child in a fixed order and calls the constructor only when all are present.
 * A returned binding therefore holds no null view, and a layout that lacks any child fails at once
 * with a NullPointerException naming the first absent id.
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
  /**
   * The ScrollView at the top of the layout: the very view passed to bind, after a cast; getRoot
   * returns it.
   */
  @NonNull
  public final ScrollView root;

  /**
   * The binding keeps no text or input state of its own; values entered in these EditTexts are
   * read from the views themselves.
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
   * The seven LinearLayout fields are found by id like any other child; none of them can be the
   * root, since the root must be a ScrollView for the cast in bind to succeed.
   */
  @NonNull
  public final LinearLayout llAddressInput;

  @NonNull
  public final LinearLayout llDPOContainer;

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
   * The three RadioButtons and the RadioGroup are bound as separate fields; bind checks each one
   * on its own and does not check how they are nested.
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
   * Sixteen TextView fields follow; like every field in this class, each is set once in the
   * constructor and is final thereafter.
   */
  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvAddressRequired;

  @NonNull
  public final TextView tvContactOfficerLabel;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvEmailRequired;

  @NonNull
  public final TextView tvHeaderText;

  @NonNull
  public final TextView tvMessageLabel;

  @NonNull
  public final TextView tvMessageRequired;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvNameRequired;

  @NonNull
  public final TextView tvOfficerEmail;

  @NonNull
  public final TextView tvOfficerName;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvPhoneRequired;

  @NonNull
  public final TextView tvRequestTypeLabel;

  @NonNull
  public final TextView tvRequestTypeRequired;

  /**
   * Takes the root and then the thirty-two children in the same alphabetical order bind finds
   * them. Since many arguments share a type, swapping two of the same type still compiles and
   * crosses the fields without any error.
   */
  public SpDataRequestFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText etAddressInput, @NonNull EditText etEmailInput,
      @NonNull EditText etMessageInput, @NonNull EditText etNameInput,
      @NonNull EditText etPhoneInput, @NonNull LinearLayout llAddressInput,
      @NonNull LinearLayout llDPOContainer, @NonNull LinearLayout llEmailInput,
      @NonNull LinearLayout llMainContainer, @NonNull LinearLayout llMessageInput,
      @NonNull LinearLayout llNameInput, @NonNull LinearLayout llPhoneInput,
      @NonNull RadioButton rbDataDeletion, @NonNull RadioButton rbDataExport,
      @NonNull RadioButton rbOtherRequest, @NonNull RadioGroup rgRequestType,
      @NonNull TextView tvAddressLabel, @NonNull TextView tvAddressRequired,
      @NonNull TextView tvContactOfficerLabel, @NonNull TextView tvEmailLabel,
      @NonNull TextView tvEmailRequired, @NonNull TextView tvHeaderText,
      @NonNull TextView tvMessageLabel, @NonNull TextView tvMessageRequired,
      @NonNull TextView tvNameLabel, @NonNull TextView tvNameRequired,
      @NonNull TextView tvOfficerEmail, @NonNull TextView tvOfficerName,
      @NonNull TextView tvPhoneLabel, @NonNull TextView tvPhoneRequired,
      @NonNull TextView tvRequestTypeLabel, @NonNull TextView tvRequestTypeRequired) {
    this.root = rootView;
    this.etAddressInput = etAddressInput;
    this.etEmailInput = etEmailInput;
    this.etMessageInput = etMessageInput;
    this.etNameInput = etNameInput;
    this.etPhoneInput = etPhoneInput;
    this.llAddressInput = llAddressInput;
    this.llDPOContainer = llDPOContainer;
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
    this.tvAddressRequired = tvAddressRequired;
    this.tvContactOfficerLabel = tvContactOfficerLabel;
    this.tvEmailLabel = tvEmailLabel;
    this.tvEmailRequired = tvEmailRequired;
    this.tvHeaderText = tvHeaderText;
    this.tvMessageLabel = tvMessageLabel;
    this.tvMessageRequired = tvMessageRequired;
    this.tvNameLabel = tvNameLabel;
    this.tvNameRequired = tvNameRequired;
    this.tvOfficerEmail = tvOfficerEmail;
    this.tvOfficerName = tvOfficerName;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvPhoneRequired = tvPhoneRequired;
    this.tvRequestTypeLabel = tvRequestTypeLabel;
    this.tvRequestTypeRequired = tvRequestTypeRequired;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root typed as ScrollView, narrowing the View return type of ViewBinding so
    // callers need no cast.
    return root;
  }

  @NonNull
  public static SpDataRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attach, so the tree comes back detached before bind
    // runs on it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpDataRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so inflate returns the ScrollView itself, which bind needs; a given parent
    // only lends layout params. addView then attaches it, and throws a NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.sp_data_request_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated, not only one from inflate; it reads the tree and does not
   * change it.
   */
  @NonNull
  public static SpDataRequestFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups follow the order of the constructor's parameters; when several children are
      // absent, the one earliest in this order is the one reported.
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

      // Container lookups: each is required, so a layout that drops any container fails at its
      // lookup even though the inputs above were found.
      id = R.id.llAddressInput;
      LinearLayout llAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (llAddressInput == null) {
        break missingId;
      }

      id = R.id.llDPOContainer;
      LinearLayout llDPOContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDPOContainer == null) {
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

      // The group is looked up after its three buttons, so a layout missing both a button and the
      // group reports the button.
      id = R.id.rgRequestType;
      RadioGroup rgRequestType = ViewBindings.findChildViewById(rootView, id);
      if (rgRequestType == null) {
        break missingId;
      }

      // From here to the end come the sixteen TextView lookups; tvRequestTypeRequired is the last,
      // so reaching the constructor call means all thirty-two were found.
      id = R.id.tvAddressLabel;
      TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLabel == null) {
        break missingId;
      }

      id = R.id.tvAddressRequired;
      TextView tvAddressRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressRequired == null) {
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

      id = R.id.tvEmailRequired;
      TextView tvEmailRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailRequired == null) {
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

      id = R.id.tvMessageRequired;
      TextView tvMessageRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageRequired == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvNameRequired;
      TextView tvNameRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvNameRequired == null) {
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

      id = R.id.tvPhoneRequired;
      TextView tvPhoneRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneRequired == null) {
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

      // Casts the root to ScrollView; any other root type throws ClassCastException, and that
      // happens only after every child was found.
      return new SpDataRequestFragmentBinding((ScrollView) rootView, etAddressInput, etEmailInput,
          etMessageInput, etNameInput, etPhoneInput, llAddressInput, llDPOContainer, llEmailInput,
          llMainContainer, llMessageInput, llNameInput, llPhoneInput, rbDataDeletion, rbDataExport,
          rbOtherRequest, rgRequestType, tvAddressLabel, tvAddressRequired, tvContactOfficerLabel,
          tvEmailLabel, tvEmailRequired, tvHeaderText, tvMessageLabel, tvMessageRequired,
          tvNameLabel, tvNameRequired, tvOfficerEmail, tvOfficerName, tvPhoneLabel,
          tvPhoneRequired, tvRequestTypeLabel, tvRequestTypeRequired);
    }
    // Reached only by a break, with id still set to the failed lookup. Example: if only
    // tvOfficerName is missing, the twenty-seven lookups before it pass, id is R.id.tvOfficerName
    // when the break fires, and getResourceName yields a name of the form package:id/tvOfficerName
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
