/*
 * Builds every setting the data request form needs in one pass at construction: five text inputs,
 * the request type caption, marker and options, and the officer contact block. A field is required
 * only if it appears in requiredFields, so an empty list leaves every input optional. Most texts
 * use textColor, but the header uses headingColor and the officer email uses linksColor. The
 * fragment's newInstance stores this object in its arguments.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPDataRequestField
import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestFormFields
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputConfig

/**
 * The required flags are computed once from requiredFields.
 */
internal class DataRequestConfig(
    private val fields: SPDataRequestFormFields,
    requiredFields: List<SPDataRequestField>,
    private val textColor: String,
    headingColor: String,
    private val selectedOption: String,
    form: SPDataRequestForm,
    linksColor: String
): SPDataRequestConfig {
    override val headerConfig: SPTextConfig =
        HeaderConfig(
            fields = fields,
            textColor = headingColor
        )
    /**
     * Each input gets its own InputFieldConfig. The inputType and imeOption integers are stored
     * unchanged for the input view, and every input except the message input is limited to one
     * line.
     */
    override val nameConfig: SPTextInputConfig =
        InputFieldConfig(
            label = fields.nameLabel,
            hint = fields.namePlaceholder,
            required = requiredFields.contains(SPDataRequestField.NAME),
            inputType = 96,
            imeOption = 5,
            maxLines = 1,
            textColor = textColor
        )
    override val emailConfig: SPTextInputConfig =
        InputFieldConfig(
            label = fields.emailLabel,
            hint = fields.emailPlaceholder,
            required = requiredFields.contains(SPDataRequestField.EMAIL),
            inputType = 32,
            imeOption = 5,
            maxLines = 1,
            textColor = textColor
        )
    override val addressConfig: SPTextInputConfig =
        InputFieldConfig(
            label = fields.addressLabel,
            hint = fields.addressPlaceholder,
            required = requiredFields.contains(SPDataRequestField.ADDRESS),
            inputType = 112,
            imeOption = 5,
            maxLines = 1,
            textColor = textColor
        )
    /**
     * The phone input is the only single-line input whose imeOption differs from 5.
     */
    override val phoneConfig: SPTextInputConfig =
        InputFieldConfig(
            label = fields.phoneLabel,
            hint = fields.phoneNumberPlaceholder,
            required = requiredFields.contains(SPDataRequestField.PHONE),
            inputType = 3,
            imeOption = 6,
            maxLines = 1,
            textColor = textColor
        )
    /**
     * The message input alone allows two lines, and its hint comes from messagePlaceholderLabel.
     */
    override val messageConfig: SPTextInputConfig =
        InputFieldConfig(
            label = fields.messageLabel,
            hint = fields.messagePlaceholderLabel,
            required = requiredFields.contains(SPDataRequestField.MESSAGE),
            inputType = 131073,
            imeOption = 1073741824,
            maxLines = 2,
            textColor = textColor
        )


    override val requestTypeConfig: SPTextConfig =
        RequestTypeTextConfig(fields = fields, textColor = textColor)

    /**
     * Kept as a plain flag, apart from requestTypeRequiredConfig, whose visibility starts VISIBLE
     * whatever this value is; the fragment offers separate show and hide methods for that marker.
     */
    override val requestTypeRequired: Boolean =
        requiredFields.contains(SPDataRequestField.TYPE)

    override val requestTypeRequiredConfig: SPTextConfig =
        RequestTypeRequiredConfig()

    override val requestTypeTextColor: String = textColor

    /**
     * Follows enum declaration order, and requestOptionConfigs maps this same list, so index i in
     * both lists describes the same option. refreshRequestOptions in the fragment takes such a
     * position.
     */
    override val requestOptionTypes: List<SPDataRequestType> = SPDataRequestType.entries.toList()

    /**
     * Produces three configs, one per entry, and each uses textColor for both its text and its
     * button tint.
     */
    override val requestOptionConfigs: List<SPCompoundButtonConfig> =
        requestOptionTypes.map {
            // An option is checked only when selectedOption equals its key. If nothing matches, no
            // option starts checked. Because this when is an expression, a new enum entry fails to
            // compile until a branch is added here.
            when(it) {
                SPDataRequestType.DATA_EXPORT -> RequestTypeConfig(fields.dataExportOptionLabel, textColor, textColor, selectedOption == it.key)
                SPDataRequestType.DATA_DELETION -> RequestTypeConfig(fields.dataDeletionOptionLabel, textColor, textColor, selectedOption == it.key)
                SPDataRequestType.OTHER -> RequestTypeConfig(fields.otherRequestOptionLabel, textColor, textColor, selectedOption == it.key)
            }
        }

    override val contactOurOfficerLabel: SPTextConfig =
        ContactOurOfficerLabelConfig(fields = fields, textColor = textColor)

    /**
     * The officer name caption and value both receive form so they can hide when the officer name
     * is blank; the email pair below works the same way.
     */
    override val officerNameLabelConfig: SPTextConfig =
        OfficerNameLabelConfig(fields = fields, textColor = textColor, form = form)

    override val officerNameConfig: SPTextConfig =
        OfficerNameConfig(form = form, textColor = textColor)

    override val officerEmailLabelConfig: SPTextConfig =
        OfficerEmailLabelConfig(fields = fields, textColor = textColor, form = form)

    /**
     * The email value takes linksColor instead of textColor, and the fragment makes this view
     * respond to taps.
     */
    override val officerEmailConfig: SPTextConfig =
        OfficerEmailConfig(form = form, textColor = linksColor )
}
