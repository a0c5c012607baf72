/*
 * Sets the focus styling for the officer email link: smooth corners, a fill, the shared link
 * background for both resting states, and a separate link focus color with a focus alpha of
 * 0.0786.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

internal class OfficerEmailFocusableViewConfig : FocusableViewConfig {
    override var cornerType: SPCornerType = SPCornerType.SMOOTH
    override var fillType: SPFillType = SPFillType.FILL
    override var backgroundColor: String = Config.LINK_BACKGROUND_COLOR
    override var unfocusedColor: String = Config.LINK_BACKGROUND_COLOR
    override var focusColor: String = Config.LINK_FOCUS_COLOR
    override var focusColorAlpha: Float? = 0.0786f
}
