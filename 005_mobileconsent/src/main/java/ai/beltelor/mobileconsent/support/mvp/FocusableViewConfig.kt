/*
 * Serializable styling settings for focusable views: shape, fill, and separate background,
 * unfocused and focused colors, plus an optional focus alpha.
 */
package ai.beltelor.mobileconsent.support.mvp

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType

import java.io.Serializable

interface FocusableViewConfig : Serializable {
    var cornerType: SPCornerType
    var fillType: SPFillType
    var backgroundColor: String
    var unfocusedColor: String
    var focusColor: String
    var focusColorAlpha: Float?
}
