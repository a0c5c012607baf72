/*
 * Sits between the text input view and the config kept in the repository. Attaching stores the
 * view and repository and at once copies every config value onto the view. Later refresh requests
 * repeat that copy. Typed text flows back from the view into config.text, so the config stays the
 * source of truth on the next refresh. Each callback returns early when detached, because the
 * references are nulled by onDetach.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.withAlpha
import ai.beltelor.mobileconsent.support.mvp.FocusableView

internal class SPTextInputPresenter : SPTextInputContract.Presenter {

    private var view: SPTextInputContract.View? = null
    private var repository: SPTextInputContract.Repository? = null

    override fun onAttach(
        view: SPTextInputContract.View,
        repository: SPTextInputContract.Repository
    ) {
        this.view = view
        this.repository = repository
        refreshView()
    }

    override fun onDetach() {
        this.view = null
        this.repository = null
    }

    /**
     * Keeps config.text in step with what was typed, so a later refresh restores the same text
     * instead of an older value.
     */
    override fun onChange(value: CharSequence) {
        val config = repository?.config ?: return
        config.text = value.toString()
    }

    /**
     * Styles the view passed in, not the attached one. Both branches share corner and fill type,
     * but only the focused branch applies an alpha to its color.
     */
    override fun onFocusChange(view: FocusableView, isFocused: Boolean) {
        val config = repository?.config ?: return
        if (isFocused) {
            view.applyFocusedBackground(
                cornerType = config.focusableViewConfig.cornerType,
                fillType = config.focusableViewConfig.fillType,
                color = config.focusableViewConfig.focusColor,
                alpha = config.focusableViewConfig.focusColorAlpha
            )
        } else {
            view.applyBackground(
                cornerType = config.focusableViewConfig.cornerType,
                fillType = config.focusableViewConfig.fillType,
                color = config.focusableViewConfig.unfocusedColor
            )
        }
    }

    override fun onRefreshRequested() {
        refreshView();
    }

    private fun refreshView() {
        val view = view ?: return
        val config = repository?.config ?: return
        view.setLabel(config.label)
        view.setText(config.text)
        view.setHint(config.hint)
        view.setTextColor(config.textColor)
        view.setLabelColor(config.textColor)
        // The hint uses the hint color at half opacity: the color is parsed, given alpha 0.5,
        // turned back into a hex string, and then parsed again by the view.
        view.setTextColorHint(config.textHintColor.toColor().withAlpha(0.5f).colorIntToHex(true))
        view.setRequiredIndicatorColor(config.requiredIndicatorColor)
        if (config.isRequired) view.showRequiredIndicator() else view.hideRequiredIndicator()
        view.setImeOption(config.imeOption)
        view.setInputType(config.inputType)
        view.setMaxLines(config.maxLines)
        // A one-line field keeps its layout height. With maxLines 4, the height is multiplied by
        // 4.
        if (config.maxLines > 1) {
            view.setHeightMultiplier(config.maxLines.toFloat())
        }
    }
}
