/*
 * Drives a compound button view from the config held in its repository. onAttach stores the view
 * and repository and renders at once, and onRefreshRequested renders again. onDetach clears both,
 * so later taps, renders and focus changes do nothing. Taps are not handled here but handed, with
 * the view and repository, to the callback given at construction, which decides what toggling
 * means.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.ToggleableView
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract.Presenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract.Repository
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract.View

class SPCompoundButtonPresenter(
    private val onCompoundButtonTap: (view: ToggleableView, repository: Repository) -> Unit
) : Presenter {

    private var view: View? = null
    private var repository: Repository? = null

    /**
     * Runs the callback only while both the view and the repository are attached; a tap before
     * onAttach or after onDetach is dropped.
     */
    override fun onTap() {
        view?.let { view ->
            repository?.let { repository ->
                onCompoundButtonTap.invoke(view, repository)
            }
        }
    }

    override fun onAttach(view: View, repository: Repository) {
        this.view = view
        this.repository = repository
        render()
    }

    override fun onDetach() {
        view = null
        repository = null
    }

    /**
     * Uses the view passed in, not the stored one, but still needs an attached repository for the
     * colors. When focused, the view gets the focus color and its optional alpha; when unfocused,
     * it gets the plain unfocused color.
     */
    override fun onFocusChange(view: FocusableView, isFocused: Boolean) {
        val config = repository?.config ?: return
        if (isFocused) {
            view.applyFocusedBackground(
                config.focusableViewConfig.cornerType,
                config.focusableViewConfig.fillType,
                config.focusableViewConfig.focusColor,
                config.focusableViewConfig.focusColorAlpha
            )
        } else {
            view.applyBackground(
                config.focusableViewConfig.cornerType,
                config.focusableViewConfig.fillType,
                config.focusableViewConfig.unfocusedColor
            )
        }
    }

    override fun onRefreshRequested() = render()

    private fun render() {
        val config = repository?.config ?: return
        view?.let { view ->
            view.setLabel(config.label)
            view.setTextColor(config.textColor)
            view.setButtonTintColor(config.buttonTintColor)
            // For example, isChecked true with interactionEnabled false gives check() and then
            // disableInteraction().
            if (config.isChecked) view.check()
            else view.uncheck()
            if (config.interactionEnabled) view.enableInteraction()
            else view.disableInteraction()
        }
    }

}
