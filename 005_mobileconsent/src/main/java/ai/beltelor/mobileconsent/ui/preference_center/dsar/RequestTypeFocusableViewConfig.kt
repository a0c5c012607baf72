/*
 * Gives the request type options the same focus styling as the text inputs: smooth corners, a
 * fill, one shared background constant for the background, unfocused and focused states, and a
 * focus alpha of 0.1.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

internal class RequestTypeFocusableViewConfig : FocusableViewConfig {
    override var cornerType: SPCornerType = SPCornerType.SMOOTH
    override var fillType: SPFillType = SPFillType.FILL
    override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var focusColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var focusColorAlpha: Float?  = 0.1f
}
