/*
 * View role to enable or disable input and tint its button.
 */
package ai.beltelor.mobileconsent.support.mvp

interface InteractiveView {
    fun enableInteraction()
    fun disableInteraction()
    fun setButtonTintColor(color: String)
}
