/*
 * Keeps the view and repository between onAttach and onDetach, and pushes the config's label,
 * text, hint, colors, required flag and input settings to the view on attach and on refresh. Each
 * edit is copied back into the config. Focus changes pick the focused or unfocused background from
 * the config's focusableViewConfig.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.mvp.FocusableView

internal class SPTextInputPresenter() : SPTextInputContract.Presenter {

	private var view: SPTextInputContract.View? = null
	private var repository: SPTextInputContract.Repository? = null

	override fun onAttach(view: SPTextInputContract.View, repository: SPTextInputContract.Repository) {
		this.view = view
		this.repository = repository
		renderConfig()
	}

	override fun onDetach() {
		view = null
		repository = null
	}

	/**
	 * Keeps config.text in step with the field, so a later renderConfig shows the typed text
	 * rather than the first value. Does nothing while detached.
	 */
	override fun onChange(value: CharSequence) {
		(repository?.getConfig() as? SPTextInputConfig)?.run {
			text = value.toString()
		}
	}

	/**
	 * Draws on the view passed in, not the attached one. Returns early when detached or when the
	 * config is not an SPTextInputConfig.
	 */
	override fun onFocusChange(view: FocusableView, isFocused: Boolean) {
		val config = (repository?.getConfig() as? SPTextInputConfig) ?: return
		if (isFocused)
			view.applyFocusedBackground(
				config.focusableViewConfig.cornerType,
				config.focusableViewConfig.fillType,
				config.focusableViewConfig.focusColor,
				config.focusableViewConfig.focusColorAlpha,
			)
		else
			view.applyBackground(
				config.focusableViewConfig.cornerType,
				config.focusableViewConfig.fillType,
				config.focusableViewConfig.unfocusedColor,
			)
	}

	override fun onRefreshRequested() {
		renderConfig()
	}

	private fun renderConfig() {
		view ?: return
		(repository?.getConfig() as? SPTextInputConfig)?.run {
			view?.apply {
				setLabel(label)
				setText(text)
				setHint(hint)
				setTextColor(textColor)
				// The label also takes textColor, because the config has no separate label color.
				setLabelColor(textColor)
				setTextColorHint(textHintColor)
				setRequiredColor(requiredColor)
				when (required) {
					true -> showRequiredIndicator()
					false -> hideRequiredIndicator()
				}
				setImeOption(imeOption)
				setInputType(inputType)
				setMaxLines(maxLines)
				// Multi-line inputs grow in proportion to their line count
				if(maxLines > 1) setHeightMultiplier(maxLines.toFloat())
			}
		}
	}
}
