/*
 * Row holder that connects a compound-button presenter to this row's radio-button binding, so the
 * presenter drives what the row shows.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.databinding.SpRadioButtonBinding
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract
import ai.beltelor.mobileconsent.ui.common.compound_button.mvp

import androidx.recyclerview.widget.RecyclerView

internal class SPRequestOptionViewHolder(val binding: SpRadioButtonBinding) :
    RecyclerView.ViewHolder(binding.root),
    SPDataRequestContract.RequestOptionsViewHolder {

    override fun attachOption(
        presenter: SPCompoundButtonContract.Presenter,
        repository: SPCompoundButtonContract.Repository
    ) {
        // Attaches the presenter to the view that binding.mvp derives from this row's binding,
        // together with the given repository.
        presenter.onAttach(
            binding.mvp(presenter),
            repository
        )
    }

}
