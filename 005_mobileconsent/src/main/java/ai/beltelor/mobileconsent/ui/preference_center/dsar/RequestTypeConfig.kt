/*
 * Holds the starting state of one request type option: its label, its text and tint colors,
 * whether it is checked, and an interaction flag that starts enabled.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig

internal class RequestTypeConfig(
    override val label: String,
    textColor: String,
    buttonTintColor: String,
    checked: Boolean
): SPCompoundButtonConfig {
    override var interactionEnabled: Boolean = true
    override var textColor: String = textColor
    override var buttonTintColor: String = buttonTintColor
    override var isChecked: Boolean = checked
    /**
     * Each option builds its own focus styling instance.
     */
    override val focusableViewConfig: FocusableViewConfig =
        RequestTypeFocusableViewConfig()
}
