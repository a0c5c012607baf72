/*
 * Lets a screen take a presenter and a repository to wire up its branding button.
 */
package ai.beltelor.mobileconsent.support.mvp

import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract

interface BrandingCapableView {
    fun attachBrandingButton(presenter: SPBrandingContract.Presenter, repository: SPBrandingContract.Repository)
}
