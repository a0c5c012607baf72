/*
 * Defines the MVP roles of the data-request form: a Presenter that reads a Repository of
 * SPDataRequestConfig and drives a View, plus a nested adapter contract for the list of request
 * options. The View does not build its widgets' logic; the presenter hands it a ready presenter
 * and repository pair for every header, input, label and option row through the attach methods.
 * FragmentComm exposes reading the config and clearing the form to other code.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.support.mvp.BaseAdapterContract
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.support.mvp.UrlTapCapablePresenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract
import ai.beltelor.mobileconsent.ui.common.text.SPTextContract
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputContract

interface SPDataRequestContract {

    interface Presenter : BaseContract.Presenter<View, Repository>, UrlTapCapablePresenter {
        fun onClearFieldsRequested()
        /**
         * Returns the current config, or null when no repository is attached.
         */
        fun onConfigRequest(): SPDataRequestConfig?
    }

    interface View : BaseContract.View, UrlCapableView {
        fun attachHeaderTextPresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachYourNameInputPresenter(
            presenter: SPTextInputContract.Presenter, repository: SPTextInputContract.Repository
        )

        fun attachYourEmailInputPresenter(
            presenter: SPTextInputContract.Presenter, repository: SPTextInputContract.Repository
        )

        fun attachAddressInputPresenter(
            presenter: SPTextInputContract.Presenter, repository: SPTextInputContract.Repository
        )

        fun attachPhoneInputPresenter(
            presenter: SPTextInputContract.Presenter, repository: SPTextInputContract.Repository
        )

        fun attachMessageInputPresenter(
            presenter: SPTextInputContract.Presenter,
            repository: SPTextInputContract.Repository
        )

        fun attachRequestTypeLabel(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachRequestTypeRequiredLabel(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        /**
         * The presenter calls exactly one of these two, chosen by the config's requestTypeRequired
         * flag.
         */
        fun showRequestTypeRequiredLabel()

        fun hideRequestTypeRequiredLabel()

        /**
         * The presenter passes itself as the adapter presenter, so the option list is driven by
         * the same object that owns the form.
         */
        fun attachRequestOptionsAdapter(
            adapterPresenter: RequestOptionsAdapterPresenter,
            adapterRepository: RequestOptionsAdapterRepository
        )

        /**
         * Called after an option tap with the tapped position, once every option's checked state
         * has been updated.
         */
        fun refreshRequestOptions(position: Int)

        fun attachContactOurOfficerLabel(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachOfficerNamePresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachOfficerNameLabelPresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        fun attachOfficerEmailLabelPresenter(
            presenter: SPTextContract.Presenter, repository: SPTextContract.Repository
        )

        /**
         * onTap is the action run when the officer's email is tapped.
         */
        fun attachOfficerEmailPresenter(
            presenter: SPTextContract.Presenter,
            repository: SPTextContract.Repository,
            onTap: () -> Unit
        )

        /**
         * Moves focus to the first input and scrolls to the top after the given delay; the
         * presenter passes 100.
         */
        fun focusFirstInputFieldAndScrollToTop(delay: Long)
    }

    interface Repository : BaseContract.Repository<SPDataRequestConfig>

    interface RequestOptionsAdapterPresenter :
        BaseAdapterContract.Presenter<SPDataRequestType, RequestOptionsViewHolder, RequestOptionsAdapterRepository>

    interface RequestOptionsAdapterRepository : BaseAdapterContract.Repository<SPDataRequestType>

    /**
     * Each option row receives its own compound-button presenter and repository through
     * attachOption.
     */
    interface RequestOptionsViewHolder : BaseAdapterContract.ViewHolder {
        fun attachOption(
            presenter: SPCompoundButtonContract.Presenter,
            repository: SPCompoundButtonContract.Repository
        )
    }

    /**
     * Offers the same two operations as the Presenter, reading the config and clearing the fields,
     * under separate names.
     */
    interface FragmentComm {
        fun requestConfig(): SPDataRequestConfig?
        fun clearFields()
    }
}
