/*
 * Holds a text-input row's binding and a presenter slot that starts null; this holder has no bind
 * method of its own.
 */
package dsar.holders

import ai.beltelor.mobileconsent.databinding.SpTextInputBinding
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputPresenter

import androidx.recyclerview.widget.RecyclerView

internal class TextInputViewHolder(
    val binding: SpTextInputBinding
) : RecyclerView.ViewHolder(binding.root) {

    var presenter: SPTextInputPresenter? = null
}
