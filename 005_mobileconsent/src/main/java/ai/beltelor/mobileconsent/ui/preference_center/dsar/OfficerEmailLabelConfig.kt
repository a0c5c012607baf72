/*
 * Supplies the caption shown before the officer's email, taking its text from the form fields.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestFormFields
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

internal class OfficerEmailLabelConfig(
    fields: SPDataRequestFormFields,
    textColor: String,
    form: SPDataRequestForm
): SPTextConfig {
    override val text: String = fields.dpoEmailLabel
    override val textColor: String = textColor
    /**
     * Tests the email value rather than this caption's text, so the caption is GONE whenever the
     * email is empty or only whitespace.
     */
    override var visibilityType: SPVisibilityType  = run {
        if (form.dpoEmail.trim().isEmpty()) {
            SPVisibilityType.GONE
        } else {
            SPVisibilityType.VISIBLE
        }
    }
}
