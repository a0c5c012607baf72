/*
 * Describes one custom form control as a config pairing its input type with the control data. It
 * then narrows into text-input, spinner and compound-button-group shapes, each also mixing in that
 * widget's own config. A group config carries a label plus one compound-button config per option.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.data.enums.SPInputType
import ai.beltelor.mobileconsent.data.repository.dto.SPCustomControl
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.label.SPLabelConfig
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerConfig
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputConfig

interface SPCustomControlConfig : BaseContract.Config {
    /**
     * SPCustomControlsAdapter picks the view type from this value.
     */
    val spInputType: SPInputType
    val control: SPCustomControl

    interface TextInputConfig : SPCustomControlConfig, SPTextInputConfig

    interface SpinnerConfig : SPCustomControlConfig, SPSpinnerConfig

    interface CompoundButtonGroupConfig : SPCustomControlConfig {
        val labelConfig: SPLabelConfig
        /**
         * One entry per option button in the group, each a full control config of its own.
         */
        val configs: List<CompoundButtonConfig>
    }

    interface CompoundButtonConfig : SPCustomControlConfig, SPCompoundButtonConfig
}
