/*
 * Renders a radio button row under the same contract as the checkbox row, but keeps its checked
 * state in a real RadioButton whose own input is switched off. The root row takes taps and focus
 * and reports them to the presenter, which calls check, uncheck, colors and backgrounds back on
 * this view.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpRadioButtonBinding
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.toColor
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color

@SuppressLint("UseKtx")
class SPRadioButtonView(
    private val binding: SpRadioButtonBinding,
    private val presenter: SPCompoundButtonContract.Presenter
) : SPCompoundButtonContract.View {

    /**
     * The root's original background, restored when a transparent color is applied.
     */
    private val defaultBackground = binding.root.background

    init {
        // Without these, the inner RadioButton would toggle itself and take focus, bypassing the
        // presenter; with them, isChecked changes only through check and uncheck.
        binding.radioButton.isClickable = false
        binding.radioButton.isFocusable = false

        binding.root.setOnClickListener { presenter.onTap() }
        binding.root.setOnFocusChangeListener { _, hasFocus -> presenter.onFocusChange(this, hasFocus) }
    }

    override fun setLabel(text: String) {
        binding.radioButton.text = text
    }

    override fun setTextColor(color: String) {
        binding.radioButton.setTextColor(color.toColor())
    }

    override fun setButtonTintColor(color: String) {
        val strokeColor = color.toColor()

        // The unchecked state is written as the negated attribute; both states get the same color,
        // so the button's tint does not change when checked.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(
            strokeColor,
            strokeColor
        )

        val stateList = ColorStateList(states, colors)
        binding.radioButton.buttonTintList = stateList
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        // Color.TRANSPARENT falls back to the saved background instead of a styled shape.
        if (color.toColor() == Color.TRANSPARENT) {
            binding.root.background = defaultBackground
        } else {
            binding.root.applyBackground(cornerType, fillType, color)
        }
    }

    override fun applyFocusedBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String,
        alpha: Float?
    ) {
        binding.root.applyFocusedBackground(cornerType, fillType, color, alpha)
    }

    override fun check() {
        binding.radioButton.isChecked = true
    }

    override fun uncheck() {
        binding.radioButton.isChecked = false
    }

    override fun enableInteraction() {
        binding.root.alpha = 1f
    }

    override fun disableInteraction() {
        // Dims the row to 80 percent opacity; taps are not blocked.
        binding.root.alpha = 0.8f
    }

    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }

    override fun requestFocus() {
        binding.root.requestFocus()
    }
}

fun SpRadioButtonBinding.mvp(presenter: SPCompoundButtonContract.Presenter) = SPRadioButtonView(this, presenter)
