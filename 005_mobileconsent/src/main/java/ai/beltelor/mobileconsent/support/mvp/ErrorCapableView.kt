/*
 * View role for showing an error message string.
 */
package ai.beltelor.mobileconsent.support.mvp

interface ErrorCapableView {
    fun displayError(message: String)
}
