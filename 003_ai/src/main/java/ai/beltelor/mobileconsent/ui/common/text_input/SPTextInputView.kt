/*
 * Binds the inflated text input layout to the presenter. Each setter converts a config value into
 * widget state, parsing color strings through toColor. A text watcher registered at construction
 * reports every text change to the presenter, which stores it in the config. Focus styling is
 * drawn on the root view, while the text, hint and input settings are applied to the edit field.
 * Refresh requests are forwarded to the presenter, which calls the setters again.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpTextInputBinding
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.toColor
import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class SPTextInputView(
    private val binding: SpTextInputBinding,
    val presenter: SPTextInputContract.Presenter
) : SPTextInputContract.View {

    private val layoutHeight = binding.etInputField.layoutParams.height

    init {
        binding.etInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Fires on every change, including the programmatic setText during a refresh. That
            // refresh writes the same text straight back into config.text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onChange(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun setLabel(text: String) {
        binding.tvLabel.text = text
    }

    /**
     * Setting the text here triggers the watcher above, so the presenter receives the value it
     * just supplied.
     */
    override fun setText(text: String) {
        binding.etInputField.setText(text)
    }

    override fun setHint(hint: String) {
        binding.etInputField.hint = hint
    }

    override fun showRequiredIndicator() {
        binding.tvRequiredIndicator.visibility = View.VISIBLE
    }

    override fun hideRequiredIndicator() {
        binding.tvRequiredIndicator.visibility = View.GONE
    }

    override fun setInputType(inputType: Int) {
        binding.etInputField.inputType = inputType
    }

    override fun setImeOption(imeOption: Int) {
        binding.etInputField.imeOptions = imeOption
    }

    override fun setMaxLines(maxLines: Int) {
        binding.etInputField.maxLines = maxLines
    }

    /**
     * Multiplies the layout's height and truncates it to an int, so a repeated call gives the same
     * height. For example, a height of 40 with multiplier 3 becomes 120, and 41 with multiplier 1.5
     * becomes 61.
     */
    override fun setHeightMultiplier(multiplier: Float) {
        val params = binding.etInputField.layoutParams
        params.height = (layoutHeight * multiplier).toInt()
    }

    override fun setLabelColor(color: String) {
        binding.tvLabel.setTextColor(color.toColor())
    }

    override fun setTextColor(color: String) {
        binding.etInputField.setTextColor(color.toColor())
    }

    override fun setTextColorHint(color: String) {
        binding.etInputField.setHintTextColor(color.toColor())
    }

    override fun setRequiredIndicatorColor(color: String) {
        binding.tvRequiredIndicator.setTextColor(color.toColor())
    }

    /**
     * Draws the highlight on the whole root layout, not just the edit field.
     */
    override fun applyFocusedBackground(cornerType: SPCornerType, fillType: SPFillType, color: String, alpha: Float?) {
        binding.root.applyFocusedBackground(cornerType, fillType, color, alpha)
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        binding.root.applyBackground(cornerType, fillType, color)
    }

    /**
     * Delegates to the presenter, which re-reads the config and calls this view's setters again.
     */
    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }
}
