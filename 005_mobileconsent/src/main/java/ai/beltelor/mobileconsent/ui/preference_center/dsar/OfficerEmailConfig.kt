/*
 * Describes the officer's email as underlined text with a transparent highlight and link-style
 * focus colors, shown only when the form carries a non-blank email.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextStyle
import android.graphics.Color

internal class OfficerEmailConfig(
    form: SPDataRequestForm,
    textColor: String
): SPTextConfig {
    override val text: String = form.dpoEmail
    override val textColor: String = textColor
    override val styles: List<SPTextStyle>  = listOf(SPTextStyle.UNDERLINE)
    override val highlightColor: String = Color.TRANSPARENT.colorIntToHex(true)
    /**
     * Decided once at construction. An email of "  " trims to empty and gives GONE, and any other
     * text gives VISIBLE. OfficerEmailLabelConfig runs the same test, so the label and the value
     * hide together.
     */
    override var visibilityType: SPVisibilityType = run {
        if (form.dpoEmail.trim().isEmpty()) {
            SPVisibilityType.GONE
        } else {
            SPVisibilityType.VISIBLE
        }
    }
    override val focusableViewConfig: FocusableViewConfig? =
        OfficerEmailFocusableViewConfig()
}
