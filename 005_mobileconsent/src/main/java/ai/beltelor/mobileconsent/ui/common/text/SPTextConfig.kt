/*
 * Declares the settings a text element is rendered from; only text, textColor and visibilityType
 * lack defaults, and visibilityType alone is mutable.
 */
package ai.beltelor.mobileconsent.ui.common.text

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

/** Shared configuration for SPText. */
interface SPTextConfig : BaseContract.Config {

    val text: String

    val textColor: String

    /**
     * When null, the presenter never calls setHighlightColor.
     */
    val highlightColor: String? get() = null

    val isHTML: Boolean get() = false

    val styles: List<SPTextStyle> get() = emptyList()

    var visibilityType: SPVisibilityType

    val focusableViewConfig: FocusableViewConfig? get() = null

}
