/*
 * Builds every view configuration for the data request form at construction time. It uses the
 * form's labels, one shared text color, the list of required fields and the preselected request
 * type. Text inputs come from SPDataRequestFragment.buildInputFieldConfig, request-type options
 * from buildRequestTypeConfigs, and the officer section from SPDataRequestForm. Because all values
 * are eager vals, showing a different selection or required-field set needs a new instance.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPDataRequestField
import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestFormFields
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputConfig

class SPDataRequestConfigImpl(
    fields: SPDataRequestFormFields,
    requiredFields: List<SPDataRequestField>,
    textColor: String,
    headerText: String,
    selectedRequestType: String,
    form: SPDataRequestForm,
    officerEmailText: String
) : SPDataRequestConfig {
    override val headerConfig: SPDataRequestHeaderConfig = SPDataRequestHeaderConfig(fields, headerText)
    /**
     * Name, email and address pass the same labelStyle and imeOptions values and differ only in
     * label, hint, required flag and type; phone and message pass other values.
     */
    override val nameConfig: SPTextInputConfig = SPDataRequestFragment.buildInputFieldConfig(
        label = fields.nameLabel,
        hint = fields.namePlaceholder,
        requiredField = requiredFields.contains(SPDataRequestField.NAME),
        type = 96,
        labelStyle = 5,
        textColor = textColor,
        imeOptions = 1
    )
    override val emailConfig: SPTextInputConfig = SPDataRequestFragment.buildInputFieldConfig(
        label = fields.emailLabel,
        hint = fields.emailPlaceholder,
        requiredField = requiredFields.contains(SPDataRequestField.EMAIL),
        type = 32,
        labelStyle = 5,
        textColor = textColor,
        imeOptions = 1
    )
    override val addressConfig: SPTextInputConfig = SPDataRequestFragment.buildInputFieldConfig(
        label = fields.addressLabel,
        hint = fields.addressPlaceholder,
        requiredField = requiredFields.contains(SPDataRequestField.ADDRESS),
        type = 112,
        labelStyle = 5,
        textColor = textColor,
        imeOptions = 1
    )
    override val phoneConfig: SPTextInputConfig = SPDataRequestFragment.buildInputFieldConfig(
        label = fields.phoneLabel,
        hint = fields.phoneNumberPlaceholder,
        requiredField = requiredFields.contains(SPDataRequestField.PHONE),
        type = 3,
        labelStyle = 6,
        textColor = textColor,
        imeOptions = 1
    )

    /**
     * The message input is the only one that passes imeOptions 2. Its hint comes from
     * messagePlaceholderLabel.
     */
    override val messageConfig: SPTextInputConfig = SPDataRequestFragment.buildInputFieldConfig(
        label = fields.messageLabel,
        hint = fields.messagePlaceholderLabel,
        requiredField = requiredFields.contains(SPDataRequestField.MESSAGE),
        type = 131073,
        labelStyle = 1073741824,
        textColor = textColor,
        imeOptions = 2
    )
    override val requestTypeConfig: SPRequestTypeConfig = SPRequestTypeConfig(fields, textColor)
    override val requestTypeRequired: Boolean = requiredFields.contains(SPDataRequestField.TYPE)
    override val requestTypeRequiredConfig: SPRequestTypeRequiredConfig = SPRequestTypeRequiredConfig()
    override val requestTypeTextColor: String = textColor
    /**
     * This list follows the declaration order of SPDataRequestType, and requestOptionConfigs is
     * mapped from it, so the two lists match index for index.
     */
    override val requestOptionTypes: List<SPDataRequestType> = SPDataRequestType.entries.toList()
    override val requestOptionConfigs: List<SPCompoundButtonConfig> = requestOptionTypes.map {
        // The when has no else branch, so a new SPDataRequestType entry will not compile until it
        // gets a branch here. An option is checked when selectedRequestType equals its key, and a
        // string that matches no key leaves every option unchecked.
        when (it) {
            SPDataRequestType.DATA_EXPORT -> SPDataRequestFragment.buildRequestTypeConfigs(
                label = fields.dataExportOptionLabel,
                textColor = textColor,
                tickerColor = textColor,
                isChecked = selectedRequestType == it.key
            )

            SPDataRequestType.DATA_DELETION -> SPDataRequestFragment.buildRequestTypeConfigs(
                label = fields.dataDeletionOptionLabel,
                textColor = textColor,
                tickerColor = textColor,
                isChecked = selectedRequestType == it.key
            )

            SPDataRequestType.OTHER -> SPDataRequestFragment.buildRequestTypeConfigs(
                label = fields.otherRequestOptionLabel,
                textColor = textColor,
                tickerColor = textColor,
                isChecked = selectedRequestType == it.key
            )
        }
    }
    /**
     * The officer label configs take fields, textColor and form. The officer email config takes
     * officerEmailText and no color.
     */
    override val contactOurOfficerLabel: SPContactOfficerLabelConfig = SPContactOfficerLabelConfig(fields, textColor)
    override val officerNameLabelConfig: SPOfficerNameLabelConfig = SPOfficerNameLabelConfig(fields, textColor, form)
    override val officerNameConfig: SPOfficerNameConfig = SPOfficerNameConfig(form, textColor)
    override val officerEmailLabelConfig: SPOfficerEmailLabelConfig = SPOfficerEmailLabelConfig(fields, textColor, form)
    override val officerEmailConfig: SPOfficerEmailConfig = SPOfficerEmailConfig(form, officerEmailText)

}
