/*
 * Pushes the label config into the view once, on attach; nothing is updated afterwards.
 */
package ai.beltelor.mobileconsent.ui.common.label

class SPLabelPresenter : SPLabelContract.Presenter {

    private var view: SPLabelContract.View? = null
    private var repository: SPLabelContract.Repository? = null

    override fun onAttach(view: SPLabelContract.View, repository: SPLabelContract.Repository) {
        this.view = view
        this.repository = repository

        // If the repository's config is null, the view keeps whatever it already shows.
        view.let { v ->
            repository?.config?.let { c ->
                v.setLabel(c.label)
                v.setTextColor(c.textColor)
                v.setRequiredIndicatorColor(c.requiredIndicatorColor)

                // The indicator color is set first, so it is already in place when the indicator
                // becomes visible.
                if (c.isRequired)
                    v.showRequiredIndicator()
                else
                    v.hideRequiredIndicator()
            }
        }
    }

    override fun onDetach() {

    }
}
