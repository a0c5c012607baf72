/*
 * Callable that asks the view to open a mailto URL built from the configured officer email text.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

class OfficerEmailAction(
    val view: SPDataRequestContract.View,
    val config: SPDataRequestConfig,
) : () -> Unit {
    override fun invoke() = openOfficerEmail()
    fun openOfficerEmail() {
        view.openUrl("mailto:${config.officerEmailConfig.text}")
    }
}
