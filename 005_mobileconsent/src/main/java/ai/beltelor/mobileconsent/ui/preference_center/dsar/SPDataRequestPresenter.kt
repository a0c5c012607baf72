/*
 * Drives the data-request form. onAttach reads the config from the repository, creates a presenter
 * and repository pair for each widget and hands each pair to the view. It keeps the text-input
 * pairs and the option rows so that later calls can change their configs and refresh them. The
 * request options use two lists filled in parallel by index: optionItems holds each row's button
 * presenter and repository for bindView, and requestOptionTypes is the adapter's data. Taps,
 * binding and clearing depend on onAttach having run; onDetach drops the view, the repository and
 * the option rows.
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

import app.consent.requests.RequestTypeContainer as RequestOptionItem
import app.consent.requests.OptionTapHandler as RequestOptionTapAction

class SPDataRequestPresenter : SPDataRequestContract.Presenter,
    SPDataRequestContract.RequestOptionsAdapterPresenter {

    /**
     * Both are null before onAttach and after onDetach; methods that need them check first.
     */
    private var view: SPDataRequestContract.View? = null
    private var repository: SPDataRequestContract.Repository? = null

    // Personal details components
    private var nameInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? = null
    /**
     * The input components are kept only so onClearFieldsRequested can reset their text later.
     */
    private var emailInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? = null
    private var addressInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? = null
    private var phoneInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? = null
    private var messageInputComponent: ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>? = null

    // Request options
    private val optionItems: MutableList<RequestOptionItem> = mutableListOf()

    /**
     * The count comes from the config rather than from optionItems; it is 0 when detached or when
     * there is no config.
     */
    override fun getItemCount(): Int = repository?.config?.requestOptionTypes?.size ?: 0

    /**
     * A copy of the config's option types, returned live by the adapter repository built in
     * onAttach.
     */
    private val requestOptionTypes: MutableList<SPDataRequestType> = mutableListOf()

    // Single choice: only the tapped option stays checked
    fun onRequestOptionTap(
        position: Int,
        toggleableView: ToggleableView,
        checkboxRepository: SPCompoundButtonContract.Repository
    ) {
        // Taps that arrive after detach are ignored.
        val currentView = view
        if (currentView != null && repository != null) {
            for (idx in 0 until optionItems.size) {
                val item = optionItems[idx]
                // Only the tapped index ends up checked. For example, with three options and a tap
                // at position 1, the checked flags become [false, true, false], and every row is
                // refreshed.
                item.repository.config.isChecked = idx == position
                item.presenter.onRefreshRequested()
            }
            currentView.refreshRequestOptions(position)
        }
    }

    override fun onAttach(view: SPDataRequestContract.View, repository: SPDataRequestContract.Repository) {
        // The view and repository are stored before anything is attached, so callbacks fired
        // during attachment already see them.
        this@SPDataRequestPresenter.view = view
        this@SPDataRequestPresenter.repository = repository

        // With a null config nothing is attached, and the view stays unpopulated.
        repository.config?.let { config ->
            view.attachHeaderTextPresenter(
                SPTextPresenter(),
                SPTextRepository(config.headerConfig)
            )

            // Name input
            ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
                SPTextInputPresenter(),
                SPTextInputRepository(config.nameConfig)
            ).let { component ->
                view.attachYourNameInputPresenter(
                    component.presenter,
                    component.repository
                )
                nameInputComponent = component
            }

            // Email input
            ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
                SPTextInputPresenter(),
                SPTextInputRepository(config.emailConfig)
            ).let { component ->
                view.attachYourEmailInputPresenter(
                    component.presenter,
                    component.repository
                )
                emailInputComponent = component
            }

            // Address input
            ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
                SPTextInputPresenter(),
                SPTextInputRepository(config.addressConfig)
            ).let { component ->
                view.attachAddressInputPresenter(
                    component.presenter,
                    component.repository
                )
                addressInputComponent = component
            }

            // Phone input
            ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
                SPTextInputPresenter(),
                SPTextInputRepository(config.phoneConfig)
            ).let { component ->
                view.attachPhoneInputPresenter(
                    component.presenter,
                    component.repository
                )
                phoneInputComponent = component
            }

            // Request type label + required indicator
            view.attachRequestTypeLabel(
                SPTextPresenter(),
                SPTextRepository(config.requestTypeConfig)
            )
            view.attachRequestTypeRequiredLabel(
                SPTextPresenter(),
                SPTextRepository(config.requestTypeRequiredConfig)
            )
            if (config.requestTypeRequired) {
                view.showRequestTypeRequiredLabel()
            } else {
                view.hideRequestTypeRequiredLabel()
            }
            // Both lists are cleared first so that a repeated onAttach does not append duplicate
            // options.
            optionItems.clear();requestOptionTypes.clear()
            for (idx in 0 until config.requestOptionTypes.size) {
                // requestOptionConfigs is read with the same index as requestOptionTypes, so it
                // needs at least as many entries. Each tap action gets its own index so a tap can
                // report which row it came from.
                optionItems.add(
                    RequestOptionItem(
                        requestType = config.requestOptionTypes[idx],
                        presenter = SPCompoundButtonPresenter(
                            RequestOptionTapAction(this, idx)
                        ),
                        repository = SPCompoundButtonRepository(config.requestOptionConfigs[idx])
                    )
                )
                requestOptionTypes.add(config.requestOptionTypes[idx])
            }
            // The adapter repository returns the requestOptionTypes list itself rather than a
            // copy.
            view.attachRequestOptionsAdapter(
                adapterPresenter = this,
                adapterRepository = object : SPDataRequestContract.RequestOptionsAdapterRepository {
                    override fun getData(): List<SPDataRequestType> = requestOptionTypes
                }
            )

            // Message input
            ChildComponent<SPTextInputContract.Presenter, SPTextInputContract.Repository>(
                SPTextInputPresenter(),
                SPTextInputRepository(config.messageConfig)
            ).let { component ->
                view.attachMessageInputPresenter(
                    component.presenter,
                    component.repository
                )
                messageInputComponent = component
            }

            // Contact our officer
            view.attachContactOurOfficerLabel(
                SPTextPresenter(),
                SPTextRepository(config.contactOurOfficerLabel)
            )
            // Officer labels and values
            view.attachOfficerNameLabelPresenter(
                SPTextPresenter(),
                SPTextRepository(config.officerNameLabelConfig)
            )
            view.attachOfficerNamePresenter(
                SPTextPresenter(),
                SPTextRepository(config.officerNameConfig)
            )
            view.attachOfficerEmailLabelPresenter(
                SPTextPresenter(),
                SPTextRepository(config.officerEmailLabelConfig)
            )
            // The tap action is built from this view and config.
            view.attachOfficerEmailPresenter(
                SPTextPresenter(),
                SPTextRepository(config.officerEmailConfig),
                onTap = OfficerEmailAction(view, config)
            )
            // Focus and scrolling run last, after every widget is attached.
            view.focusFirstInputFieldAndScrollToTop(100)
        }
    }

    override fun onDetach() {
        this@SPDataRequestPresenter.view = null
        this@SPDataRequestPresenter.repository = null
        // requestOptionTypes is not cleared here, but getItemCount already reports 0 because the
        // repository is null.
        optionItems.clear()
    }

    override fun onLinkTap(link: String): Boolean {
        view?.openUrl(link)
        // Always reports the link as handled; when detached, no URL is opened.
        return true
    }

    override fun bindView(position: Int, view: SPDataRequestContract.RequestOptionsViewHolder) {
        // The same presenter and repository are reused for a position each time it is bound, so a
        // row's checked state survives view recycling.
        view.attachOption(
            presenter = optionItems[position].presenter,
            repository = optionItems[position].repository
        )
    }

    override fun unbindView(view: SPDataRequestContract.RequestOptionsViewHolder) {
        // no-op
    }

    /**
     * Components that were never created are skipped through the safe call. Each existing input
     * gets an empty string and is refreshed, and then every option is unchecked and refreshed.
     */
    override fun onClearFieldsRequested() {
        listOf(
            nameInputComponent, emailInputComponent, addressInputComponent, phoneInputComponent, messageInputComponent
        ).forEach { component ->
            component?.apply {
                repository.config.text = ""
                presenter.onRefreshRequested()
            }
        }
        optionItems.forEach {
            it.repository.config.isChecked = false
            it.presenter.onRefreshRequested()
        }
    }

    /**
     * Returns the config the repository currently holds, or null when detached.
     */
    override fun onConfigRequest(): SPDataRequestConfig? = repository?.config
}
