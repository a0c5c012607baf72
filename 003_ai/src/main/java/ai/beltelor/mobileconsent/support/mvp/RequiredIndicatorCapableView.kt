/*
 * Lets a view color, show and hide a required-field indicator.
 */
package ai.beltelor.mobileconsent.support.mvp

interface RequiredIndicatorCapableView {

    fun setRequiredIndicatorColor(color: String)
    fun showRequiredIndicator()
    fun hideRequiredIndicator()
}
