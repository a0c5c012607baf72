/*
 * View role for showing a short toast message string.
 */
package ai.beltelor.mobileconsent.support.mvp

interface ToastCapableView {
    fun displayToast(message: String)
}
