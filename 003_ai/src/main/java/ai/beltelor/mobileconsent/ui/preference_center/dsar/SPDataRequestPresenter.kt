/*
 * Drives the data-request form screen. onAttach stores the view and repository, then, if the
 * repository has a config, attaches text or text-input presenters for the header, input fields,
 * labels and officer contact. It also builds one checkbox entry per configured request option and
 * serves these entries to the view's list through bindView and getItemCount. onRequestOptionTap
 * checks only the option at a given position. onClearFieldsRequested empties the input fields and
 * re-selects the first option. onDetach drops the view, the repository and the option entries.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.support.mvp.ChildComponent
import ai.beltelor.mobileconsent.support.mvp.ToggleableView
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonPresenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonRepository
import ai.beltelor.mobileconsent.ui.common.text.SPTextPresenter
import ai.beltelor.mobileconsent.ui.common.text.SPTextRepository
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputContract
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputPresenter
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputRepository
import app.consent.requests.OptionTapHandler
import app.consent.requests.RequestTypeContainer

internal class SPDataRequestPresenter :
    SPDataRequestContract.Presenter,
    SPDataRequestContract.RequestOptionsAdapterPresenter {
    /**
     * Set in onAttach and nulled in onDetach; the methods that read these return early, skip their
     * work or yield null or 0 while they are unset.
     */
    private var view: SPDataRequestContract.View? = null
    private var repository: SPDataRequestContract.Repository? = null
    /**
     * The input components are kept so onClearFieldsRequested can reset their text; each stays
     * null until onAttach reaches its section, so an attach without a config leaves all of them
     * null.
     */
    private var nameInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? =
        null
    private var emailInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? =
        null
    private var addressInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? =
        null
    private var phoneInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? =
        null
    private var messageInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? =
        null
    /**
     * Entries built in onAttach, one per configured request option, in config order; bindView and
     * onRequestOptionTap address them by position.
     */
    private val requestOptions = ArrayList<RequestTypeContainer>()
    /**
     * Holds the request type of the requestOptions entry at the same index.
     */
    private val requestOptionTypes = ArrayList<SPDataRequestType>()

    override fun onAttach(
        view: SPDataRequestContract.View,
        repository: SPDataRequestContract.Repository,
    ) {
        this.view = view
        this.repository = repository

        // With no config, the view and repository stay stored but nothing is attached, no options
        // are built and the input components remain unset.
        val spDataRequestConfig = repository.config ?: return

        // Header
        view.attachHeaderTextPresenter(
            SPTextPresenter(),
            SPTextRepository(spDataRequestConfig.headerConfig)
        )

        // Name
        val nameConfig = spDataRequestConfig.nameConfig
        ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
            SPTextInputPresenter(), SPTextInputRepository(nameConfig)
        ).run {
            view.attachYourNameInputPresenter(this.presenter, this.repository)
            nameInputComponent = this
        }

        // Email
        val emailConfig = spDataRequestConfig.emailConfig
        ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
            SPTextInputPresenter(), SPTextInputRepository(emailConfig)
        ).run {
            view.attachYourEmailInputPresenter(this.presenter, this.repository)
            emailInputComponent = this
        }

        // Address
        val addressConfig = spDataRequestConfig.addressConfig
        ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
            SPTextInputPresenter(), SPTextInputRepository(addressConfig)
        ).run {
            view.attachAddressInputPresenter(this.presenter, this.repository)
            addressInputComponent = this
        }

        // Phone
        val phoneConfig = spDataRequestConfig.phoneConfig
        ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
            SPTextInputPresenter(), SPTextInputRepository(phoneConfig)
        ).run {
            view.attachPhoneInputPresenter(this.presenter, this.repository)
            phoneInputComponent = this
        }

        // Request Options
        view.attachRequestTypeLabel(
            SPTextPresenter(),
            SPTextRepository(spDataRequestConfig.requestTypeConfig)
        )
        view.attachRequestTypeRequiredLabel(
            SPTextPresenter(),
            SPTextRepository(spDataRequestConfig.requestTypeRequiredConfig)
        )
        // The required marker is attached either way; the config flag only decides whether it is
        // visible.
        if (spDataRequestConfig.requestTypeRequired) {
            view.showRequestTypeRequiredLabel()
        } else {
            view.hideRequestTypeRequiredLabel()
        }
        // Cleared first so a repeated onAttach rebuilds the option lists instead of appending a
        // second set.
        requestOptions.clear()
        requestOptionTypes.clear()
        // Both config lists are read with the same i, so requestOptionConfigs needs at least as
        // many entries as requestOptionTypes; with 3 types and 2 configs, the loop fails at i = 2
        // with an index exception.
        val entryCount = spDataRequestConfig.requestOptionTypes.size
        for (i in 0 until entryCount) {
            // Each option's tap handler is given this presenter and the option's own index i.
            requestOptions.add(
                RequestTypeContainer(
                    spDataRequestConfig.requestOptionTypes[i],
                    SPCompoundButtonPresenter(OptionTapHandler(this, i)),
                    SPCompoundButtonRepository(spDataRequestConfig.requestOptionConfigs[i])
                )
            )
            this.requestOptionTypes.add(spDataRequestConfig.requestOptionTypes[i])
        }
        // The view's list gets this presenter as its data source only after requestOptions has
        // been filled.
        view.attachRequestOptionsAdapter(
            this,
            UpdateUiCallback(
                this
            )
        )

        // Message
        val messageConfig = spDataRequestConfig.messageConfig
        ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
            SPTextInputPresenter(), SPTextInputRepository(messageConfig)
        ).run {
            view.attachMessageInputPresenter(this.presenter, this.repository)
            messageInputComponent = this
        }


        // Officer contact
        view.attachContactOurOfficerLabel(
            SPTextPresenter(), SPTextRepository(spDataRequestConfig.contactOurOfficerLabel)
        )
        view.attachOfficerNameLabelPresenter(
            SPTextPresenter(), SPTextRepository(spDataRequestConfig.officerNameLabelConfig)
        )
        view.attachOfficerNamePresenter(
            SPTextPresenter(), SPTextRepository(spDataRequestConfig.officerNameConfig)
        )
        view.attachOfficerEmailLabelPresenter(
            SPTextPresenter(), SPTextRepository(spDataRequestConfig.officerEmailLabelConfig)
        )
        view.attachOfficerEmailPresenter(
            SPTextPresenter(),
            SPTextRepository(spDataRequestConfig.officerEmailConfig),
            OfficerEmailTapHandler(view, spDataRequestConfig)
        )

        // AutoFocus
        view.focusFirstInputFieldAndScrollToTop(100)
    }

    // Checks only the tapped option and mirrors the state into the request option configs
    internal fun onRequestOptionTap(
        position: Int,
        toggleableView: ToggleableView,
        checkboxRepository: SPCompoundButtonContract.Repository,
    ) {
        // Does nothing before attach or after detach.
        val view = this.view ?: return
        val repository = this.repository ?: return
        // Single selection by position: with three options and position 1, entries 0 and 2 are
        // unchecked and entry 1 is checked, each refreshed at once; a position outside 0 until
        // size leaves every option unchecked.
        for (i in 0 until requestOptions.size) {
            val isChecked = i == position
            val option = requestOptions[i]
            val optionConfig = option.repository.config
            optionConfig.setChecked(isChecked)
            option.presenter.onRefreshRequested()
            // The repository config's option configs are matched by label, not by index, so every
            // config with that label is set on each pass; with labels A, B, A and position 0, the
            // pass for i = 2 unchecks both A entries after i = 0 checked them, so both end
            // unchecked.
            for (requestOptionConfig in repository.config!!.requestOptionConfigs) {
                if (optionConfig.label == requestOptionConfig.label) {
                    requestOptionConfig.setChecked(isChecked)
                }
            }
        }
        // The view is told the selected position only after all entries are updated.
        view.refreshRequestOptions(position)
    }

    /**
     * requestOptions is emptied here, so bindView must not be called again until the next
     * onAttach; getItemCount already returns 0 once repository is null.
     */
    override fun onDetach() {
        this.view = null
        this.repository = null
        this.requestOptions.clear()
    }

    /**
     * Reports the link as handled even when no view is attached to open it.
     */
    override fun onLinkTap(link: String): Boolean {
        this.view?.openUrl(link)
        return true
    }


    /**
     * Positions follow the order of requestOptions built in onAttach.
     */
    override fun bindView(position: Int, view: SPDataRequestContract.RequestOptionsViewHolder) {
        view.attachOption(this.requestOptions[position].presenter, requestOptions[position].repository)
    }

    override fun unbindView(view: SPDataRequestContract.RequestOptionsViewHolder) {
        // Nothing to do yet
    }

    /**
     * Counts from the config's type list, not from requestOptions; both have the same size right
     * after onAttach, and the count is 0 after onDetach or when there is no config.
     */
    override fun getItemCount(): Int {
        return repository?.config?.requestOptionTypes?.size ?: 0
    }

    /**
     * Every input component that was created gets empty text and a refresh; after that, the first
     * option becomes the only checked one.
     */
    override fun onClearFieldsRequested() {
        listOf(
            nameInputComponent,
            emailInputComponent,
            addressInputComponent,
            phoneInputComponent,
            messageInputComponent,
        ).forEach {
            // Components that are still null, because attach never reached their section, are
            // skipped.
            it?.run {
                this.repository.config.text = ""
                this.presenter.onRefreshRequested()
            }
        }

        // Select first option
        if (this.requestOptions.size > 0) {
            // All options are unchecked and refreshed first, then index 0 is checked; with options
            // A, B, C and B selected, only A ends checked, and with no options nothing changes.
            this.requestOptions.forEach {
                it.repository.config.setChecked(false)
                it.presenter.onRefreshRequested()
            }
            requestOptions[0].repository.config.setChecked(true)
            requestOptions[0].presenter.onRefreshRequested()
        }
    }

    /**
     * Returns null when detached or when the repository has no config.
     */
    override fun onConfigRequest(): SPDataRequestConfig? {
        return this.repository?.config
    }


}
