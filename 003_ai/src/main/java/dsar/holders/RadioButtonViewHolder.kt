/*
 * Binds one radio-button row of a RecyclerView in the same way as the checkbox row, but with
 * narrower 12dp horizontal padding and extra padding around the radio control. Every bind detaches
 * the presenter left from an earlier bind, creates a new one that forwards taps to the
 * RadioSelectAction, and attaches it only when the config carries compound-button data.
 */
package dsar.holders

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.databinding.SpRadioButtonBinding
import ai.beltelor.mobileconsent.support.toDP
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonPresenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonRepository
import ai.beltelor.mobileconsent.ui.common.compound_button.mvp
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.RadioSelectAction
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.SPCustomControlConfig

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class RadioButtonViewHolder(
    val binding: SpRadioButtonBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Presenter from the latest bind, kept so that a rebind can detach it; null until the first
     * bind.
     */
    var presenter: SPCompoundButtonPresenter? = null

    fun bind(
        controlConfig: SPCustomControlConfig.CompoundButtonConfig,
        onTap: RadioSelectAction
    ) {
        binding.root.setBackgroundResource(R.drawable.sp_compound_button_background)

        val horizontalPadding = 12.toDP(itemView.context)
        val verticalPadding = 6.toDP(itemView.context)

        binding.root.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        // Row 0 sits flush with no side margins, and every later row gets 6dp on both sides.
        val layoutMargins = if (adapterPosition == 0) 0 else 6.toDP(itemView.context)
        val layoutParams = binding.root.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            it.marginStart = layoutMargins
            it.marginEnd = layoutMargins
            binding.root.layoutParams = it
        }

        // The radio control gets a third of the row's horizontal padding at its start and half at
        // its end, both by integer division.
        binding.radioButton.setPadding(horizontalPadding / 3, 0, horizontalPadding / 2, 0)
        presenter?.onDetach()

        presenter = SPCompoundButtonPresenter() { v, r ->
            onTap(v, r)
        }
        val mvpView = binding.mvp(presenter!!)
        // Only a compound-button config can back the presenter's repository
        if (controlConfig is SPCompoundButtonConfig) {
            presenter?.onAttach(mvpView, SPCompoundButtonRepository(controlConfig))
        }
    }
}
