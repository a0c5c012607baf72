/*
 * Presenter role told when a focusable view gains or loses focus.
 */
package ai.beltelor.mobileconsent.support.mvp

interface FocusablePresenter {
    fun onFocusChange(view: FocusableView, isFocused: Boolean)
}
