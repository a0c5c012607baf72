/*
 * Supplies the caption above the request type options, using the request type label from the form
 * fields and the caller's text color.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestFormFields
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

internal class RequestTypeTextConfig(
    fields: SPDataRequestFormFields,
    textColor: String
): SPTextConfig {
    override val text: String = fields.requestTypeLabel
    override val textColor: String = textColor
    override var visibilityType: SPVisibilityType  = SPVisibilityType.VISIBLE
}
