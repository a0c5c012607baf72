/*
 * Turns the data request config into spinner settings, copying label, flags, colors and option
 * labels once at construction, so later label changes never reach items.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerConfig

internal class DataRequestSpinnerConfig(
    config: SPDataRequestConfigV2,
    initialIndex: Int
) : SPSpinnerConfig {
    override val label: String = config.requestTypeConfig.text
    override val isRequired: Boolean = config.requestTypeRequired
    override val requiredIndicatorColor: String =
        config.requestTypeRequiredConfig.textColor
    override val items: List<String> =
        config.requestOptionConfigs.map { it.label }
    /**
     * The only mutable field; it starts at the index the presenter passed in.
     */
    override var selectedIndex: Int = initialIndex
    override val textColor = config.requestTypeTextColor
    override val focusableViewConfig: DataRequestFocusableViewConfig =
        DataRequestFocusableViewConfig()
}
