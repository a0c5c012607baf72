/*
 * Supplies the text settings for the form header, taking the header string from the form fields
 * and the heading color passed in by the caller.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestFormFields
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

internal class HeaderConfig(
    fields: SPDataRequestFormFields,
    textColor: String
): SPTextConfig {
    override val text: String = fields.header
    override val textColor: String = textColor
    override var visibilityType: SPVisibilityType  = SPVisibilityType.VISIBLE
}
