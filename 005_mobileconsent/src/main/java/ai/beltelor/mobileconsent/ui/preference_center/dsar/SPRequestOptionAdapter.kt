/*
 * RecyclerView adapter that inflates one radio-button binding per row and hands binding, unbinding
 * and item count to the presenter, so the list's contents and state live in the presenter, not
 * here.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.databinding.SpRadioButtonBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class SPRequestOptionAdapter(
    private val presenter: SPDataRequestContract.RequestOptionsAdapterPresenter
) : RecyclerView.Adapter<SPRequestOptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SPRequestOptionViewHolder =
        SPRequestOptionViewHolder(
            SpRadioButtonBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun onBindViewHolder(holder: SPRequestOptionViewHolder, position: Int) {
        presenter.bindView(position, holder)
    }

    override fun onViewRecycled(holder: SPRequestOptionViewHolder) {
        // Lets the presenter drop its tie to this holder before RecyclerView reuses it for another
        // position.
        presenter.unbindView(holder)
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = presenter.getItemCount()

}
