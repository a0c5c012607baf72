/*
 * Fixed styling defaults for the form's focusable input fields: smooth filled corners, the input
 * background also used when unfocused, and the focus overlay color drawn at 0.05 alpha. All values
 * are vars, so an instance can be restyled.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

internal class DataRequestFocusableViewConfig : FocusableViewConfig {

    override var cornerType: SPCornerType = SPCornerType.SMOOTH
    override var fillType: SPFillType = SPFillType.FILL
    override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
    override var focusColor: String = Config.FOCUS_OVERLAY_COLOR
    override var focusColorAlpha: Float? = 0.05f
}
