/*
 * Holds a spinner row's binding and a presenter slot that starts null; this holder has no bind
 * method of its own.
 */
package dsar.holders

import ai.beltelor.mobileconsent.databinding.SpSpinnerBinding
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerPresenter

import androidx.recyclerview.widget.RecyclerView

class SpinnerViewHolder(
    val binding: SpSpinnerBinding
) : RecyclerView.ViewHolder(binding.root) {

    var presenter: SPSpinnerPresenter? = null
}
