/*
 * Builds the data request form from the repository's config and keeps that shared config object up
 * to date as the user selects, collects and clears. onAttach gives the view its header text,
 * request-type spinner, custom controls and optional officer section, each with its own presenter.
 * Later handlers read the config again through the repository and change it in place. Before
 * onAttach and after onDetach, the handlers return early or give an empty map.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerPresenter
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerRepository
import ai.beltelor.mobileconsent.ui.common.text.SPTextPresenter
import ai.beltelor.mobileconsent.ui.common.text.SPTextRepository
import dsar.holders.RequestTypeLambda
import kotlin.math.max

internal class SPDataRequestV2Presenter :
    SPDataRequestV2Contract.Presenter {
    private var view: SPDataRequestV2Contract.View? = null
    private var repository: SPDataRequestV2Contract.Repository? = null
    /**
     * Kept only so onClearFieldsRequested can call onReset on the spinner after the config is
     * cleared.
     */
    private var spinnerPresenter: SPSpinnerPresenter? = null

    override fun onAttach(
        view: SPDataRequestV2Contract.View,
        repository: SPDataRequestV2Contract.Repository
    ) {
        this.view = view
        this.repository = repository

        // View and repository are stored before this check, so a missing config leaves the view
        // with nothing attached while onDetach still works.
        val data = repository.config ?: return

        view.attachHeaderTextPresenter(
            SPTextPresenter(),
            SPTextRepository(data.headerConfig)
        )

        // Preselect the currently chosen request type, falling back to the first option
        val spinnerConfig = DataRequestSpinnerConfig(
            data,
            max(0, data.requestOptionTypes.indexOf(data.selectedRequestOption()))
        )

        // indexOf gives -1 when the selected option is absent, and max turns that into 0; a
        // selection at index 2 stays 2.
        view.attachRequestTypeSpinner(
            SPSpinnerPresenter(RequestTypeLambda(this)).also { spinnerPresenter = it },
            SPSpinnerRepository(spinnerConfig)
        )

        view.attachCustomControlsAdapter(data.controls)

        // When showDPO is false, the officer labels are never attached and the section is only
        // hidden.
        if (data.showDPO) {
            view.showDPOSection()
            view.attachContactOurOfficerLabel(
                SPTextPresenter(),
                SPTextRepository(data.contactOurOfficerLabel)
            )
            view.attachOfficerNameLabelPresenter(
                SPTextPresenter(),
                SPTextRepository(data.officerNameLabelConfig)
            )
            view.attachOfficerNamePresenter(
                SPTextPresenter(),
                SPTextRepository(data.officerNameConfig)
            )
            view.attachOfficerEmailLabelPresenter(
                SPTextPresenter(),
                SPTextRepository(data.officerEmailLabelConfig)
            )
            view.attachOfficerEmailPresenter(
                SPTextPresenter(),
                SPTextRepository(data.officerEmailConfig),
                ContactOfficerAction(view, data)
            )

        } else {
            view.hideDPOSection()
        }
    }

    /**
     * After this, handlers that read the repository return early and onLinkTap opens nothing.
     */
    override fun onDetach() {
        view = null
        repository = null
        spinnerPresenter = null
    }

    /**
     * Returns true even when no view is attached and the link is not opened.
     */
    override fun onLinkTap(link: String): Boolean {
        view?.openUrl(link)
        return true
    }

    override fun onConfigRequest(): SPDataRequestConfigV2? {
        return repository?.config
    }

    /**
     * Collect form field values from custom controls, keyed by control label
     */
    override fun collectFormFields(): Map<String, String> {
        val data = repository?.config ?: return emptyMap()
        val formFields = mutableMapOf<String, String>()
        
        // Controls that share a label overwrite each other, so the last one wins.
        data.controls.forEach { control ->
            when (control) {
                is SPCustomControlConfig.TextInputConfig -> {
                    formFields[control.control.translation.label] = control.text
                }
                is SPCustomControlConfig.CompoundButtonGroupConfig -> {
                    // Selected options ["A", "B"] give "A, B", and no selection gives an empty
                    // string.
                    val selectedValues = control.control.translation.selectedOptions.joinToString(", ")
                    formFields[control.control.translation.label] = selectedValues
                }
                is SPCustomControlConfig.SpinnerConfig -> {
                    val selectedValue = control.control.translation.selectedOptions.firstOrNull() ?: ""
                    formFields[control.control.translation.label] = selectedValue
                }
            }
        }
        
        return formFields
    }

    override fun onRequestTypeSelected(position: Int) {
        val data = repository?.config ?: return
        // Checks only the option at position; a position outside the list, such as -1, leaves
        // every option unchecked.
        data.requestOptionConfigs.forEachIndexed { index, option ->
            option.isChecked = (index == position)
        }
    }

    /**
     * Clear custom field values and reset the request type selection to the first option.
     */
    override fun onClearFieldsRequested() {
        val data = repository?.config ?: return
        data.controls.forEach { control ->
            when (control) {
                is SPCustomControlConfig.TextInputConfig -> control.text = ""
                is SPCustomControlConfig.CompoundButtonGroupConfig -> {
                    control.configs.forEach { it.isChecked = false }
                    control.control.translation.selectedOptions.clear()
                }
                is SPCustomControlConfig.SpinnerConfig -> {
                    // The spinner goes back to index 0 and its selection to the first item; with
                    // no items, the selection stays empty.
                    control.selectedIndex = 0
                    control.control.translation.selectedOptions.clear()
                    control.items.firstOrNull()?.let { control.control.translation.selectedOptions.add(it) }
                }
            }
        }
        if (data.requestOptionConfigs.isNotEmpty()) {
            data.requestOptionConfigs.forEachIndexed { index, option ->
                option.isChecked = (index == 0)
            }
        }
        // Runs after the config is changed, so the controls and spinner redraw from the cleared
        // values.
        view?.refreshCustomControls()
        spinnerPresenter?.onReset()
    }
}
