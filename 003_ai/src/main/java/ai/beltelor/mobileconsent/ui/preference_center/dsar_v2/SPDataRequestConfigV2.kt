/*
 * Holds what the version-two data request screen renders: the header, the custom controls, the
 * request type choice with its required flag, and the optional officer contact section.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.data.enums.SPDataRequestTypeV2
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

interface SPDataRequestConfigV2 : BaseContract.Config {
    val headerConfig: SPTextConfig
    val controls: List<SPCustomControlConfig>
    val requestTypeConfig: SPTextConfig
    val requestTypeRequired: Boolean
    val requestTypeRequiredConfig: SPTextConfig
    val requestTypeTextColor: String
    val requestOptionTypes: List<SPDataRequestTypeV2>
    val requestOptionConfigs: List<SPCompoundButtonConfig>
    /**
     * requestOptionConfigs and requestOptionTypes are matched by index, so they must share an
     * order and the types list must be at least as long. Returns the type of the first checked
     * option, or null when none is checked; if index 2 is the first checked, requestOptionTypes[2]
     * is returned.
     */
    fun selectedRequestOption(): SPDataRequestTypeV2? {
        for (i in requestOptionConfigs.indices) {
            if (requestOptionConfigs[i].isChecked) return requestOptionTypes[i]
        }
        return null
    }

    val showDPO: Boolean
    val contactOurOfficerLabel: SPTextConfig
    val officerNameLabelConfig: SPTextConfig
    val officerNameConfig: SPTextConfig
    val officerEmailLabelConfig: SPTextConfig
    val officerEmailConfig: SPTextConfig
}
