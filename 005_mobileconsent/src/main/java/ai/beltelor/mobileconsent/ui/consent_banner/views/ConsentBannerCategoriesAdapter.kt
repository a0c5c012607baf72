/*
 * Shows the consent categories as checkbox rows in a RecyclerView. The item count and each row's
 * binding come from the category adapter presenter, so this adapter keeps no data of its own. Each
 * holder wraps an inflated checkbox layout. When a row is recycled, the presenter unbinds its
 * holder before the view is reused.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.views

import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.ui.consent_banner.SPConsentBannerContract

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class ConsentBannerCategoriesAdapter(private val presenter: SPConsentBannerContract.CategoryAdapterPresenter) : RecyclerView.Adapter<ConsentBannerCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentBannerCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing false defers attaching the view to the parent, which RecyclerView does itself.
        val binding = SpCheckboxBinding.inflate(layoutInflater, parent, false)
        return ConsentBannerCategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConsentBannerCategoryViewHolder, position: Int) {
        presenter.bindView(position, holder)
    }

    override fun onViewRecycled(holder: ConsentBannerCategoryViewHolder) {
        // Unbinding before reuse stops a recycled holder from carrying its old checkbox presenter
        // into another position.
        presenter.unbindView(holder)
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = presenter.getItemCount()
}
