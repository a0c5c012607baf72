/*
 * Renders a checkbox row from a binding and forwards row taps and focus changes to the presenter,
 * which drives it back through the contract's View methods. The checked state is shown only by
 * swapping the check image, so this class keeps no checked flag of its own.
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
import android.annotation.SuppressLint
import android.graphics.Color

@SuppressLint("UseKtx")
class SPCheckView(
    private val binding: SpCheckboxBinding,
    private val presenter: SPCompoundButtonContract.Presenter
) : SPCompoundButtonContract.View {

    /**
     * Captured once at construction so a transparent color can later restore the layout's own
     * background.
     */
    private val defaultBackground = binding.llCheckbox.background

    init {
        // Taps and focus changes on the whole row go to the presenter; the view itself never flips
        // its check image.
        binding.root.setOnClickListener { presenter.onTap() }
        binding.root.setOnFocusChangeListener { _, hasFocus -> presenter.onFocusChange(this, hasFocus) }
    }

    override fun setLabel(text: String) {
        binding.tvLabel.text = text
    }

    override fun setTextColor(color: String) {
        binding.tvLabel.setTextColor(color.toColor())
    }

    override fun setButtonTintColor(color: String) {
        binding.ivCheck.setColorFilter(color.toColor())
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        // A color equal to Color.TRANSPARENT restores the saved background rather than drawing a
        // styled shape.
        if (color.toColor() == Color.TRANSPARENT) {
            binding.llCheckbox.background = defaultBackground
        } else {
            binding.llCheckbox.applyBackground(cornerType, fillType, color)
        }
    }

    override fun applyFocusedBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String,
        alpha: Float?
    ) {
        binding.llCheckbox.applyFocusedBackground(cornerType, fillType, color, alpha)
    }

    override fun check() {
        binding.ivCheck.setImageResource(R.drawable.sp_checkbox_checked)
    }

    override fun uncheck() {
        binding.ivCheck.setImageResource(R.drawable.sp_checkbox_unchecked)
    }

    override fun enableInteraction() {
        binding.alpha(1f)
    }

    override fun disableInteraction() {
        // Only dims the row; the click listener stays attached, so taps still reach
        // presenter.onTap.
        binding.alpha(0.8f)
    }

    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }

    override fun requestFocus() {
        binding.root.requestFocus()
    }
}
