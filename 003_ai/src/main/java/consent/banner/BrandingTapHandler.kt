/*
 * Forwards a branding tap, with a view that can open URLs and the branding repository, to the
 * banner presenter, so it fits a plain function-typed callback.
 */
package consent.banner

import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract
import ai.beltelor.mobileconsent.ui.consent_banner.ConsentBannerPresenter

internal class BrandingTapHandler(
    private val presenter: ConsentBannerPresenter
) : (UrlCapableView, SPBrandingContract.Repository) -> Unit {

    override fun invoke(view: UrlCapableView, repo: SPBrandingContract.Repository) {
        presenter.onBrandingTap(view, repo)
    }
}
