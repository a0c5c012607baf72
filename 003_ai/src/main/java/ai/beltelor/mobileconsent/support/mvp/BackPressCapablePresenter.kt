/*
 * Declares a presenter that can respond to a back press.
 */
package ai.beltelor.mobileconsent.support.mvp

interface BackPressCapablePresenter {

    fun onBackPressed()
}
