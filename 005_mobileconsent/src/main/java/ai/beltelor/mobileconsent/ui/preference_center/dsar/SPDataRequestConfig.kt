/*
 * Describes everything the data-request form shows, as one Serializable set of per-widget text,
 * input and option settings. selectedRequestOption turns the checked flags of the option configs
 * into the chosen request type.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputConfig

import java.io.Serializable

interface SPDataRequestConfig : BaseContract.Config, Serializable {
    // Header
    val headerConfig: SPTextConfig

    // Personal Details
    val nameConfig: SPTextInputConfig
    val emailConfig: SPTextInputConfig
    val addressConfig: SPTextInputConfig
    val phoneConfig: SPTextInputConfig
    val messageConfig: SPTextInputConfig

    // Request Type (label + required indicator) and options
    val requestTypeConfig: SPTextConfig
    val requestTypeRequired: Boolean
    val requestTypeRequiredConfig: SPTextConfig
    val requestTypeTextColor: String
    val requestOptionTypes: List<SPDataRequestType>
    /**
     * Must stay index-aligned with requestOptionTypes: the option config at index i describes the
     * option whose type is at index i.
     */
    val requestOptionConfigs: List<SPCompoundButtonConfig>

    // Contact our officer
    val contactOurOfficerLabel: SPTextConfig
    val officerNameLabelConfig: SPTextConfig
    val officerNameConfig: SPTextConfig
    val officerEmailLabelConfig: SPTextConfig
    val officerEmailConfig: SPTextConfig

    /**
     * Returns the type of the first checked option, or null when none is checked or the list is
     * empty. For example, checked flags [false, true, false] with types [A, B, C] return B. If
     * there are more option configs than option types, indexing requestOptionTypes throws.
     */
    fun selectedRequestOption(): SPDataRequestType? {
        val len = requestOptionConfigs.size
        for (idx in 0 until len) {
            if (requestOptionConfigs[idx].isChecked) {
                return requestOptionTypes[idx]
            }
        }
        return null
    }
}
