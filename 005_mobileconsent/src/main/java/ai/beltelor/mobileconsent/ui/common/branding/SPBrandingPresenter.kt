/*
 * Drives the branding element. On attach it colors the text and shows or hides the view according
 * to the config. Taps go to an injected callback, and focus changes repaint the background. The
 * view and repository are held only between onAttach and onDetach, so taps and focus changes that
 * arrive outside that window do nothing.
 */
package ai.beltelor.mobileconsent.ui.common.branding

import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract.Presenter
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract.Repository
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract.View

class SPBrandingPresenter(
    val onBrandingTap: (view: View, repository: Repository) -> Unit,
) : Presenter {

    private var view: View? = null
    private var repository: Repository? = null

    override fun onAttach(view: View, repository: Repository) {
        this.view = view
        this.repository = repository
        with(repository.config) {
            view.setTextColor(textColor)
            if (removeBranding) view.hide()
            else view.show()
        }
    }

    override fun onTap() {
        // Returns without calling the callback if either reference is null, as happens before
        // attach or after detach.
        onBrandingTap.invoke(view ?: return, repository ?: return)
    }

    override fun onDetach() {
        view = null
        repository = null
    }

    override fun onFocusChange(view: FocusableView, isFocused: Boolean) {
        val config = repository?.config ?: return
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

}
