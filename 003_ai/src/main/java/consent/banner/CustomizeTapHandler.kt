/*
 * Forwards a customize-button tap, with its view and repository, to the banner presenter, so the
 * presenter's handling fits a plain function-typed callback.
 */
package consent.banner

import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import ai.beltelor.mobileconsent.ui.consent_banner.ConsentBannerPresenter

internal class CustomizeTapHandler(
    private val presenter: ConsentBannerPresenter
) : (SPButtonContract.View, SPButtonContract.Repository) -> Unit {

    override fun invoke(view: SPButtonContract.View, repo: SPButtonContract.Repository) {
        presenter.onCustomizeTap(view, repo)
    }
}
