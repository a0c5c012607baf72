/*
 * Holds the values a compound button is drawn from, and the presenter reads them on every render.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

interface SPCompoundButtonConfig : BaseContract.Config {
    val label: String
    /**
     * Declared var, so callers may change it and then request a refresh to redraw.
     */
    var isChecked: Boolean
    var interactionEnabled: Boolean
    var textColor: String
    var buttonTintColor: String

    val focusableViewConfig: FocusableViewConfig
}
