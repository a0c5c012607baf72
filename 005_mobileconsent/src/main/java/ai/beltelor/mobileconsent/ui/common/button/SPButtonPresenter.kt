/*
 * Drives one button from its repository's config. onAttach stores the view and repository and
 * renders them, onRefreshRequested renders again, and onDetach clears both so later taps, focus
 * changes and refreshes do nothing. A tap is handed to the onButtonTap callback given at
 * construction, together with the bound view and repository. Focus changes swap between a focused
 * background, drawn in the focus colour and alpha, and the plain unfocused one.
 */
package ai.beltelor.mobileconsent.ui.common.button

import ai.beltelor.mobileconsent.data.enums.SPButtonType
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract.Presenter
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract.Repository
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract.View

internal class SPButtonPresenter(
    private val onButtonTap: (View, Repository) -> Unit
) : Presenter {
    private var boundRepository: Repository? = null
    private var boundView: View? = null

    /**
     * The elvis returns skip the callback unless both the view and the repository are bound, which
     * holds only between onAttach and onDetach.
     */
    override fun onTap() {
        onButtonTap(
            boundView ?: return,
            boundRepository ?: return
        )
    }

    override fun onAttach(view: View, repository: Repository) {
        boundView = view
        boundRepository = repository

        updateView()
    }

    override fun onDetach() {
        boundView = null
        boundRepository = null
    }

    /**
     * Draws on the view passed in, not on the bound one, but needs a bound repository for the
     * config. Losing focus restores the same plain background that updateView draws.
     */
    override fun onFocusChange(view: FocusableView, isFocused: Boolean) {
        val config = boundRepository?.config ?: return

        if (isFocused) {
            view.applyFocusedBackground(
                cornerType = config.cornerType,
                fillType = config.fillType,
                color = config.focusColor,
                alpha = config.focusColorAlpha
            )
        } else {
            view.applyBackground(
                cornerType = config.cornerType,
                fillType = config.fillType,
                color = config.unfocusedColor
            )
        }
    }

    override fun onRefreshRequested() {
        updateView()
    }

    private fun updateView() {
        val config = boundRepository?.config ?: return
        val view = boundView ?: return

        // A null type counts as a regular button. Any other non-BUTTON type hides the view and
        // skips all styling, so the label and colours keep whatever they last held.
        if (config.buttonType != null && config.buttonType != SPButtonType.BUTTON) {
            view.hide()
        } else {
            view.show()

            view.setLabel(config.label)
            view.setTextColor(config.textColor)
            view.setLoaderTint(config.loaderTint)
            view.applyBackground(
                cornerType = config.cornerType,
                fillType = config.fillType,
                color = config.unfocusedColor
            )
        }
    }
}
