/*
 * View role that paints its background from corner type, fill type and color; the focused variant
 * also takes an optional alpha.
 */
package ai.beltelor.mobileconsent.support.mvp

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType

interface FocusableView {
    fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String)
    fun applyFocusedBackground(cornerType: SPCornerType, fillType: SPFillType, color: String, alpha: Float?)
}
