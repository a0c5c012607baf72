/*
 * Holds the starting settings for one text input on the data request form; the caller supplies the
 * label, hint, input and IME codes, and the line limit.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputConfig

internal class InputFieldConfig(
    override val label: String,
    override val hint: String,
    required: Boolean,
    override val inputType: Int,
    override val imeOption: Int,
    override val maxLines: Int,
    textColor: String
): SPTextInputConfig {
    /**
     * Starts empty, so each new input opens blank.
     */
    override var text: String = ""
    override var textColor: String = textColor
    override var textHintColor: String = textColor
    override val isRequired: Boolean = required
    override var requiredIndicatorColor: String = "#FF0000"
    /**
     * Each input builds its own instance, so changing one input's focus styling leaves the others
     * alone.
     */
    override val focusableViewConfig: FocusableViewConfig =
        InputFieldFocusableViewConfig()
}
