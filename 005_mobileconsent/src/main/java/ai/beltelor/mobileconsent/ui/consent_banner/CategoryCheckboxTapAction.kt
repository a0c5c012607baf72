/*
 * Binds a fixed category index to a function object, so a checkbox callback that only receives the
 * view and repository can still tell the presenter which category row was tapped.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.support.mvp.ToggleableView
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract

internal class CategoryCheckboxTapAction(
    private val presenter: ConsentBannerPresenter,
    private val index: Int,
) : (ToggleableView, SPCompoundButtonContract.Repository) -> Unit {

    override fun invoke(
        view: ToggleableView,
        repository: SPCompoundButtonContract.Repository,
    ) {
        presenter.onCategoryCheckboxTap(index, view, repository)
    }
}
