/*
 * Shows the officer's name from the form as plain text.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

internal class OfficerNameConfig(
    form: SPDataRequestForm,
    textColor: String
): SPTextConfig {
    override val text: String = form.dpoName
    override val textColor: String = textColor
    /**
     * Computed once: a name of "   " trims to empty and gives GONE, and any other text gives
     * VISIBLE.
     */
    override var visibilityType: SPVisibilityType = run {
        if (form.dpoName.trim().isEmpty()) {
            SPVisibilityType.GONE
        } else {
            SPVisibilityType.VISIBLE
        }
    }
}
