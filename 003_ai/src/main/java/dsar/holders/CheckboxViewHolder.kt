/*
 * Binds one checkbox row of a RecyclerView. Each bind restyles the row, sets its side margins from
 * the adapter position, and installs a fresh SPCompoundButtonPresenter whose taps are forwarded to
 * the supplied CheckboxToggleAction. Holders are recycled, so bind can run many times on one
 * holder, and the previous presenter is detached before its replacement is stored.
 */
package dsar.holders

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.support.toDP
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonPresenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonRepository
import ai.beltelor.mobileconsent.ui.common.compound_button.mvp
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.CheckboxToggleAction
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.SPCustomControlConfig

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CheckboxViewHolder(
    val binding: SpCheckboxBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Presenter from the latest bind, kept so that the next bind can detach it; null before the
     * first bind.
     */
    var presenter: SPCompoundButtonPresenter? = null

    fun bind(
        controlConfig: SPCustomControlConfig.CompoundButtonConfig,
        onTap: CheckboxToggleAction,
    ) {

        binding.llCheckbox.setBackgroundResource(R.drawable.sp_compound_button_background)

        val horizontalPadding = 16.toDP(itemView.context)
        val verticalPadding = 6.toDP(itemView.context)

        binding.llCheckbox.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        // The first row gets no side margins and every later row gets 6dp on each side: position 0
        // gives 0, while position 3 gives 6dp at start and end.
        val layoutMargins = if (adapterPosition == 0) 0 else 6.toDP(itemView.context)

        val layoutParams = binding.root.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            it.marginStart = layoutMargins
            it.marginEnd = layoutMargins
            // Assigning the params back makes the view apply the new margins; a parent without
            // margin params skips this step.
            binding.root.layoutParams = it
        }

        val scale = 1.2f
        binding.ivCheck.scaleX = scale
        binding.ivCheck.scaleY = scale

        presenter?.onDetach()
        val compoundButtonPresenter = SPCompoundButtonPresenter() { view, repository ->
            onTap(view, repository)
        }
        presenter = compoundButtonPresenter

        val mvpView = binding.mvp(compoundButtonPresenter)
        // Only a compound-button config can back the presenter's repository
        if (controlConfig is SPCompoundButtonConfig) {
            compoundButtonPresenter.onAttach(mvpView, SPCompoundButtonRepository(controlConfig))
        }
    }
}
