/*
 * Adapts a radio button binding, whose root is the button itself, to the compound button view
 * contract. Clicks and focus changes go to the presenter. Every checked change asks the button for
 * focus, so if it takes focus, the focus listener reports it and the presenter applies the focused
 * background. Unlike the checkbox view, check and uncheck set the real checked state, so a render
 * that changes isChecked also fires that focus request.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpRadioButtonBinding
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract.Presenter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.widget.TextView

@SuppressLint("UseKtx")
class SPRadioButtonView(
    val binding: SpRadioButtonBinding,
    val presenter: Presenter
) : SPCompoundButtonContract.View {

    init {
        binding.root.setOnClickListener { handleClick(it) }
        binding.root.setOnFocusChangeListener { v, hasFocus ->
            handleFocusChange(v, hasFocus)
        }
        binding.root.setOnCheckedChangeListener { v, isChecked ->
            handleCheckedChange(v, isChecked)
        }
    }

    private fun handleClick(clickedView: android.view.View) {
        presenter.onTap()
    }

    private fun handleFocusChange(focusedView: android.view.View, hasFocus: Boolean) {
        presenter.onFocusChange(this, hasFocus)
    }

    private fun handleCheckedChange(button: android.widget.CompoundButton, isChecked: Boolean) {
        // Runs for user taps and for check() or uncheck() during a render alike, but only when the
        // state actually changes, since setting the same value fires no callback.
        binding.root.requestFocus()
    }

    override fun setLabel(text: String) = (binding.root as TextView).setText(text)

    override fun setTextColor(color: String) =
        (binding.root as TextView).setTextColor(color.toColor())

    override fun setButtonTintColor(color: String) {
        val colorInt = color.toColor()

        // Same tint for both the checked and unchecked state
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        // Colors pair with the state specs by index. The negated attribute matches any unchecked
        // state, so the two specs together cover every state.
        val colors = intArrayOf(colorInt, colorInt)

        val colorStateList = ColorStateList(states, colors)

        binding.root.buttonTintList = colorStateList
    }

    override fun applyBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String
    ) = binding.root.applyBackground(cornerType, fillType, color)

    override fun applyFocusedBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String,
        alpha: Float?
    ) = binding.root.applyFocusedBackground(cornerType, fillType, color, alpha)

    /**
     * Sets the platform checked state, which triggers the checked-change listener above when the
     * value differs.
     */
    override fun check() = binding.root.setChecked(true)

    override fun uncheck() = binding.root.setChecked(false)

    override fun enableInteraction() {
        // The disabled look is only an alpha of 0.8 on the whole button; the listeners remain set.
        binding.root.alpha = 1.0f
    }

    override fun disableInteraction() {
        binding.root.alpha = .8f
    }

    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }
}

/**
 * Builds an SPRadioButtonView from a radio button binding, wiring it to the given presenter.
 */
fun SpRadioButtonBinding.mvp(presenter: Presenter) = SPRadioButtonView(this, presenter)
