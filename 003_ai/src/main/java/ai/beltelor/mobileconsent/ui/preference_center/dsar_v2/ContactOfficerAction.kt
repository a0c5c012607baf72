/*
 * Callback that has the view open a mailto link to the configured officer email text.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

internal class ContactOfficerAction(
    private val view: SPDataRequestV2Contract.View,
    private val config: SPDataRequestConfigV2
) : () -> Unit {
    override fun invoke() {
        view.openUrl("mailto:" + config.officerEmailConfig.text)
    }
}
