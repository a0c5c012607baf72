/*
 * Pushes the repository's config to the view on attach and on each refresh request, opens tapped
 * links through the view, and switches the view's background between focused and unfocused styles.
 * onDetach does nothing, so the view and repository references are kept.
 */
package ai.beltelor.mobileconsent.ui.common.text

import ai.beltelor.mobileconsent.support.mvp.FocusableView

/** Shared presenter logic for SPText. */
internal class SPTextPresenter : SPTextContract.Presenter {

    var view: SPTextContract.View? = null
    var repository: SPTextContract.Repository? = null

    override fun onAttach(view: SPTextContract.View, repository: SPTextContract.Repository) {
        this.view = view
        this.repository = repository

        this.renderConfig()
    }

    override fun onDetach() = Unit

    /**
     * Returns false after asking the view to open the link; LinkTapFunction discards the result.
     */
    override fun onLinkTap(link: String): Boolean {
        this.view?.openUrl(link)
        return false
    }

    override fun onRefreshRequested() {
        this.renderConfig()
    }

    override fun onFocusChange(view: FocusableView, isFocused: Boolean) {
        // Without a focusableViewConfig, focus changes leave the background untouched.
        val focusableViewConfig = this.repository?.config?.focusableViewConfig
        focusableViewConfig?.let {
            if (isFocused) {
                view.applyFocusedBackground(
                    it.cornerType,
                    it.fillType,
                    it.focusColor,
                    it.focusColorAlpha
                )
            } else {
                view.applyBackground(it.cornerType, it.fillType, it.unfocusedColor)
            }
        }
    }

    // MARK: - Internal

    private fun renderConfig() {
        // Rendering is skipped until onAttach has supplied both the view and the config.
        val view = this.view ?: return
        val config = this.repository?.config ?: return

        view.setTextColor(config.textColor)
        config.highlightColor?.let(view::setHighlightColor)

        if (config.isHTML) {
            view.setHTML(config.text)
        } else {
            view.setText(config.text, config.styles)
        }

        view.setVisibilityType(config.visibilityType)
    }

}
