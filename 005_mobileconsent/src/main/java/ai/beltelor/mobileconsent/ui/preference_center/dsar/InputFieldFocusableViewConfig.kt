/*
 * Gives text inputs smooth corners and a fill, sets the background, unfocused and focused colors
 * to one shared input background constant, and uses a focus alpha of 0.1. These values match
 * RequestTypeFocusableViewConfig.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

internal class InputFieldFocusableViewConfig : FocusableViewConfig {
    override var cornerType: SPCornerType = SPCornerType.SMOOTH
    override var fillType: SPFillType = SPFillType.FILL
    override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var focusColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var focusColorAlpha: Float?  = 0.1f
}
