/*
 * Spinner callback making the item at the chosen index the control's single selected option.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import kotlin.collections.getOrNull

internal class SpinnerSelectionAction(
    private val config: SPCustomControlConfig.SpinnerConfig,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // Out-of-range indexes leave existing selections unchanged.
        val value = config.items.getOrNull(i)
        if (value != null) config.control.translation.selectedOptions.apply {
            clear()

            add(value)
        }
    }
}
