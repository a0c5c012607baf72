/*
 * Binds an SpTextInputBinding to the text input presenter. Setters write config values into the
 * label, the input field and the required indicator, and a text watcher sends each edit in the
 * field to the presenter. Focus backgrounds are drawn on the binding root, and refresh requests go
 * to the presenter, which calls the setters again.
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
    private val presenter: SPTextInputContract.Presenter,
) : SPTextInputContract.View {

    /**
     * Read once when the view is built, from the height the inflated layout declares.
     */
    private val layoutHeight = binding.etInputField.layoutParams.height

    init {
        // Only onTextChanged is used, so every change, including those made by setText while
        // rendering, reaches presenter.onChange.
        binding.etInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(value: CharSequence, p1: Int, p2: Int, p3: Int) {
                presenter.onChange(value)
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
    }

    override fun setLabel(text: String) {
        binding.tvLabel.text = text
    }

    /**
     * This fires the text watcher, so the presenter's onChange receives this same text.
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
        // GONE rather than INVISIBLE, so an optional input leaves no empty space for the
        // indicator.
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
     * Scales the layout's height, a fixed base: 48 px with multiplier 3 becomes 144 px, and
     * another call gives 144 px again.
     */
    override fun setHeightMultiplier(multiplier: Float) {
        binding.etInputField.apply {
            // toInt truncates, so 33 px with multiplier 2.5 gives 82 px.
            layoutParams.height = (layoutHeight * multiplier).toInt()
        }
    }

    override fun setLabelColor(color: String) {
        // Colors arrive as strings and are converted by the toColor extension.
        binding.tvLabel.setTextColor(color.toColor())
    }

    override fun setTextColor(color: String) {
        binding.etInputField.setTextColor(color.toColor())
    }

    override fun setTextColorHint(color: String) {
        binding.etInputField.setHintTextColor(color.toColor())
    }

    override fun setRequiredColor(color: String) {
        binding.tvRequiredIndicator.setTextColor(color.toColor())
    }

    /**
     * alpha may be null and is passed on unchanged as focusColorAlpha.
     */
    override fun applyFocusedBackground(cornerType: SPCornerType, fillType: SPFillType, color: String, alpha: Float?) {
        binding.root.applyFocusedBackground(
            cornerType = cornerType,
            fillType = fillType,
            focusColor = color,
            focusColorAlpha = alpha,
        )
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        binding.root.applyBackground(
            cornerType = cornerType,
            fillType = fillType,
            unfocusedColor = color,
        )
    }

    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }
}
