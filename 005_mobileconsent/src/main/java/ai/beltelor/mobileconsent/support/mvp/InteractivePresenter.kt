/*
 * Presenter role that reacts to a tap on its view.
 */
package ai.beltelor.mobileconsent.support.mvp

interface InteractivePresenter {
    fun onTap()
}
