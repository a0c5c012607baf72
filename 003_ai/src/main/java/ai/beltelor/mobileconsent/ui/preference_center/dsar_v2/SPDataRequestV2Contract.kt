/*
 * Defines the MVP contract for the version-two data request screen. Through the view, the
 * presenter attaches child text and spinner presenters, hands over the custom control list, and
 * shows or hides the officer section. The presenter reacts to request type selection and clearing,
 * and returns the config and the collected form fields. FragmentComm offers the same three queries
 * for a caller outside the view and presenter pair.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.support.mvp.UrlTapCapablePresenter
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerContract
import ai.beltelor.mobileconsent.ui.common.text.SPTextContract

interface SPDataRequestV2Contract {
    interface View : BaseContract.View, UrlCapableView {
        fun attachHeaderTextPresenter(
            presenter: SPTextContract.Presenter,
            repository: SPTextContract.Repository,
        )

        fun attachRequestTypeSpinner(
            presenter: SPSpinnerContract.Presenter,
            repository: SPSpinnerContract.Repository,
        )

        /**
         * Takes the same control configs that SPCustomControlsAdapter renders.
         */
        fun attachCustomControlsAdapter(controls: List<SPCustomControlConfig>)

        fun refreshCustomControls()

        fun showDPOSection()

        fun hideDPOSection()

        fun attachContactOurOfficerLabel(
            presenter: SPTextContract.Presenter,
            repository: SPTextContract.Repository
        )

        fun attachOfficerNameLabelPresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachOfficerNamePresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachOfficerEmailLabelPresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        /**
         * Unlike the other officer text slots, the email also takes an onTap callback run when it
         * is tapped.
         */
        fun attachOfficerEmailPresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository, onTap: () -> Unit
        )
    }

    interface Presenter : BaseContract.Presenter<View, Repository>, UrlTapCapablePresenter {
        /**
         * position is an index into the request type spinner's options.
         */
        fun onRequestTypeSelected(position: Int)

        fun onClearFieldsRequested()

        /**
         * Nullable, so callers must handle a missing config.
         */
        fun onConfigRequest(): SPDataRequestConfigV2?

        fun collectFormFields(): Map<String, String>
    }

    /**
     * The repository only supplies the SPDataRequestConfigV2 the presenter reads.
     */
    interface Repository : BaseContract.Repository<SPDataRequestConfigV2>

    interface FragmentComm {
        /**
         * Parallels the presenter's onConfigRequest, onClearFieldsRequested and collectFormFields
         * under shorter names.
         */
        fun requestConfig(): SPDataRequestConfigV2?

        fun clearFields()

        fun collectFormFields(): Map<String, String>
    }
}
