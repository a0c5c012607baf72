/*
 * Wraps a data-request presenter as the callback a toggleable option invokes on tap, fixing that
 * option's position at construction.
 */
package app.consent.requests

import ai.beltelor.mobileconsent.support.mvp.ToggleableView
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract
import ai.beltelor.mobileconsent.ui.preference_center.dsar.SPDataRequestPresenter

class OptionTapHandler(
    private val presenter: SPDataRequestPresenter,
    private val position: Int
): (ToggleableView, SPCompoundButtonContract.Repository)->Unit {
    override fun invoke(radioButton: ToggleableView, repository: SPCompoundButtonContract.Repository) {
        // The position comes from construction, so each option needs its own handler instance.
        presenter.onRequestOptionTap(position, radioButton, repository)
    }
}
