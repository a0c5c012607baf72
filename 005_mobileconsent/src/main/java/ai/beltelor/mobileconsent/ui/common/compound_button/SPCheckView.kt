/*
 * Adapts a checkbox layout binding to the compound button view contract. Clicks on the root go to
 * the presenter's onTap, and focus changes go to onFocusChange along with this view. The presenter
 * in turn calls the setters below to draw the label, colors, check mark, background and enabled
 * look. Checked state is shown only by swapping the image in ivCheck, not by a platform checkbox.
 * So this view keeps no checked flag of its own, and the config read by the presenter is the only
 * source of it.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.support.extensions.alpha
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract.Presenter

import android.annotation.SuppressLint
import android.view.View

@SuppressLint("UseKtx")
class SPCheckView(
    val binding: SpCheckboxBinding,
    val presenter: Presenter
) : SPCompoundButtonContract.View {

    init {
        binding.root.setOnClickListener { handleClick(it) }
        binding.root.setOnFocusChangeListener { v, hasFocus ->
            handleFocusChange(v, hasFocus)
        }
    }

    private fun handleClick(clickedView: View) {
        presenter.onTap()
    }

    private fun handleFocusChange(focusedView: View, hasFocus: Boolean) {
        // Passes this view rather than the raw Android view, because the presenter draws the focus
        // background through the contract's applyBackground methods.
        presenter.onFocusChange(this, hasFocus)
    }

    override fun setLabel(text: String) = binding.tvLabel.setText(text)

    override fun setTextColor(color: String) =
        binding.tvLabel.setTextColor(color.toColor())

    override fun setButtonTintColor(color: String) =
        binding.ivCheck.setColorFilter(color.toColor())

    override fun applyBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String
    ) = binding.llCheckbox.applyBackground(cornerType, fillType, color)

    override fun applyFocusedBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String,
        alpha: Float?
    ) = binding.llCheckbox.applyFocusedBackground(cornerType, fillType, color, alpha)

    /**
     * Only the drawable changes here; nothing is read back, so the check mark stays as drawn until
     * the presenter renders again.
     */
    override fun check() = binding.ivCheck.setImageResource(R.drawable.sp_checkbox_checked)

    override fun uncheck() = binding.ivCheck.setImageResource(R.drawable.sp_checkbox_unchecked)

    override fun enableInteraction() {
        binding.alpha(1.0f)
    }

    /**
     * The disabled look is only the lower alpha of 0.8 against 1.0; the click listener stays
     * attached, so taps still reach the presenter.
     */
    override fun disableInteraction() {
        binding.alpha(.8f)
    }

    /**
     * Lets a caller re-render this view from the current config through the presenter.
     */
    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }
}
