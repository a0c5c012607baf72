/*
 * Supplies the text settings for the form's contact-officer label: the label string from the form
 * fields, the caller's color, and a visibility that starts visible.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestFormFields
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

internal class ContactOurOfficerLabelConfig(
    fields: SPDataRequestFormFields,
    textColor: String
): SPTextConfig {
    override val text: String = fields.contactOurOfficerLabel
    override val textColor: String = textColor
    override var visibilityType: SPVisibilityType  = SPVisibilityType.VISIBLE
}
