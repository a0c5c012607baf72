/*
 * Holds the settings a text input renders from; text is mutable because the presenter writes each
 * edit back into it.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

interface SPTextInputConfig : BaseContract.Config {
	val label: String
	val hint: String
	var text: String
	val required: Boolean
	val inputType: Int
	val imeOption: Int
	val maxLines: Int
	var textColor: String
	var textHintColor: String
	var requiredColor: String
	val focusableViewConfig: FocusableViewConfig
}
