/*
 * Presenter role that receives each new value of type T from its view.
 */
package ai.beltelor.mobileconsent.support.mvp

interface ValueChangePresenter<T> {
    fun onChange(value: T)
}
