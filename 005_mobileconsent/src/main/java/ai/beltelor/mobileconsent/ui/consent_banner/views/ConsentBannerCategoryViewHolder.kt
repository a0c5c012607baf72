/*
 * Holds one checkbox row and acts as the presenter's view for that row. When the adapter presenter
 * binds the row, it calls attachCheckbox. This wraps the row's binding as a compound-button view
 * and attaches the given presenter and repository to it.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.views

import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract
import ai.beltelor.mobileconsent.ui.common.compound_button.mvp
import ai.beltelor.mobileconsent.ui.consent_banner.SPConsentBannerContract

import androidx.recyclerview.widget.RecyclerView

internal class ConsentBannerCategoryViewHolder(private val binding: SpCheckboxBinding) : RecyclerView.ViewHolder(binding.root), SPConsentBannerContract.CategoryHolderView {

    override fun attachCheckbox(presenter: SPCompoundButtonContract.Presenter,
                                repository: SPCompoundButtonContract.Repository) {
        presenter.onAttach(binding.mvp(presenter), repository)
    }
}
