/*
 * Supplies a new SPImagePresenter each time it is invoked.
 */
package consent.ui

import ai.beltelor.mobileconsent.ui.common.image.SPImagePresenter

object ImagePresenterProvider : () -> SPImagePresenter {
    override fun invoke(): SPImagePresenter = SPImagePresenter()
}
