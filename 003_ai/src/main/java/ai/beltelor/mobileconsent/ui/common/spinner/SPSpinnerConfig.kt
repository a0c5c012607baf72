/*
 * Describes the data a spinner field is built from, including its selection and required-indicator
 * settings.
 */
package ai.beltelor.mobileconsent.ui.common.spinner

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.support.mvp.RequiredIndicatorViewConfig

interface SPSpinnerConfig : BaseContract.Config, RequiredIndicatorViewConfig {
    val label: String
    val items: List<String>
    /**
     * Mutable so the presenter can record the chosen position and reset it to zero.
     */
    var selectedIndex: Int
    val textColor: String
    val focusableViewConfig: FocusableViewConfig
}
