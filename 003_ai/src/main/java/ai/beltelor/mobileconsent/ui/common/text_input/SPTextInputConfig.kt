/*
 * Describes one text input field: its label, hint, current text, keyboard settings, colors and
 * focus styling, plus the required-marker settings it inherits.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.support.mvp.RequiredIndicatorViewConfig

/**
 * Config for SP EditText.
 */
interface SPTextInputConfig : BaseContract.Config, RequiredIndicatorViewConfig {

    val label: String

    val hint: String

    /**
     * Current text.
     */
    var text: String

    val inputType: Int

    val imeOption: Int

    val maxLines: Int

    /**
     * The presenter also applies this color to the label.
     */
    var textColor: String

    var textHintColor: String

    val focusableViewConfig: FocusableViewConfig
}
