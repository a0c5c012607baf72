/*
 * Applies presenter calls to the label binding: text and color go on tvLabel, color and visibility
 * on tvRequiredIndicator.
 */
package ai.beltelor.mobileconsent.ui.common.label

import ai.beltelor.mobileconsent.databinding.SpLabelBinding
import ai.beltelor.mobileconsent.support.extensions.toColor
import android.annotation.SuppressLint
import android.view.View

class SPLabelView(
    private val binding: SpLabelBinding,
    private val presenter: SPLabelContract.Presenter
) : SPLabelContract.View {

    override fun setLabel(text: String) {
        binding.tvLabel.text = text
    }

    @SuppressLint("UseKtx")
    override fun setTextColor(color: String) {
        binding.tvLabel.setTextColor(color.toColor())
    }

    override fun setRequiredIndicatorColor(color: String) {
        // Colors the indicator separately from the label's own text color.
        binding.tvRequiredIndicator.setTextColor(color.toColor())
    }

    override fun showRequiredIndicator() {
        binding.tvRequiredIndicator.visibility = View.VISIBLE
    }

    override fun hideRequiredIndicator() {
        // GONE rather than INVISIBLE, so the hidden indicator takes no space in the layout.
        binding.tvRequiredIndicator.visibility = View.GONE
    }
}
