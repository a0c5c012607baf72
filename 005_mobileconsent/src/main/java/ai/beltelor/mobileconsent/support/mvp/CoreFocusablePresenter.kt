/*
 * Focus callback variant that accepts any base MVP view.
 */
package ai.beltelor.mobileconsent.support.mvp

interface CoreFocusablePresenter {
    fun onFocusChange(view: BaseContract.View, isFocused: Boolean)
}
