/*
 * View role that sets the label text and its color string.
 */
package ai.beltelor.mobileconsent.support.mvp

interface LabelableView {
    fun setLabel(text: String)

    fun setTextColor(color: String)
}
