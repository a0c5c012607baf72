/*
 * Drives a spinner view from its config. Attaching binds every config value to the view, and a
 * refresh repeats that full binding. Selections are written back into the config and forwarded to
 * a callback. Focus changes swap the background between the focused and unfocused styles. View and
 * repository are held only between onAttach and onDetach, and each method quietly skips its work
 * while they are missing.
 */
package ai.beltelor.mobileconsent.ui.common.spinner

import ai.beltelor.mobileconsent.support.mvp.FocusableView

class SPSpinnerPresenter(
    private val onItemSelectedCallback: (Int) -> Unit = {}
) : SPSpinnerContract.Presenter {

    private var view: SPSpinnerContract.View? = null
    private var repository: SPSpinnerContract.Repository? = null

    override fun onAttach(view: SPSpinnerContract.View, repository: SPSpinnerContract.Repository) {
        this.view = view
        this.repository = repository
        bindConfig()
    }

    override fun onDetach() {
        view = null
        repository = null
    }

    override fun onItemSelected(position: Int) {
        repository?.config?.selectedIndex = position
        // Still invoked while detached, even though the config is then left unchanged.
        onItemSelectedCallback.invoke(position)
    }

    override fun onReset() {
        repository?.config?.selectedIndex = 0
        // With an empty item list the view ignores this index, so only the stored value changes.
        view?.setSelectedIndex(0)
    }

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

    override fun onRefreshRequested() {
        bindConfig()
    }

    // Colors are set before setItems because the view snapshots its current colors into the new
    // adapter. The selection is set after the items so the view's bounds check sees the new count.
    private fun bindConfig() {
        val view = this.view ?: return
        val config = repository?.config ?: return

        view.setLabel(config.label)
        view.setLabelColor(config.textColor)
        view.setRequiredIndicatorColor(config.requiredIndicatorColor)
        if (config.isRequired) {
            view.showRequiredIndicator()
        } else {
            view.hideRequiredIndicator()
        }
        view.setItemTextColor(config.textColor)
        view.setSpinnerColors(
            config.focusableViewConfig.unfocusedColor,
            config.focusableViewConfig.focusColor,
            config.focusableViewConfig.focusColorAlpha
        )
        view.setItems(config.items)
        view.setSelectedIndex(config.selectedIndex)
        view.applyBackground(
            config.focusableViewConfig.cornerType,
            config.focusableViewConfig.fillType,
            config.focusableViewConfig.unfocusedColor
        )
    }
}
