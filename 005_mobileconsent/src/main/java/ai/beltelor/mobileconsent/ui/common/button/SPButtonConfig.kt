/*
 * Holds a button's label, text colour, loader tint and type; the presenter shows the button only
 * when the type is null or BUTTON.
 */
package ai.beltelor.mobileconsent.ui.common.button

import ai.beltelor.mobileconsent.data.enums.SPButtonType
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

internal interface SPButtonConfig : BaseContract.Config, FocusableViewConfig {
    var label: String
    var textColor: String
    var loaderTint: String
    var buttonType: SPButtonType?
}
