/*
 * Creates a new SPImagePresenter on every call, and nothing is cached or shared.
 */
package consent.ui

import ai.beltelor.mobileconsent.ui.common.image.SPImagePresenter

object ImagePresenterFactory: () -> SPImagePresenter {
    override fun invoke(): SPImagePresenter {
        return SPImagePresenter()
    }
}
