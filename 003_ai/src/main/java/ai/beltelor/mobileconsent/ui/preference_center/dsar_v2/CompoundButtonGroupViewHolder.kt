/*
 * Holds the binding for one compound button group row and makes its nested button list snap to
 * whole items when scrolled.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.databinding.SpCompoundButtonGroupBinding
import ai.beltelor.mobileconsent.ui.common.label.SPLabelPresenter

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

internal class CompoundButtonGroupViewHolder(
    val binding: SpCompoundButtonGroupBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding.rvCompoundButtons)
    }

    /**
     * Null until assigned; the holder itself never sets it.
     */
    var labelPresenter: SPLabelPresenter? = null
}
