package app.consent.categories

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

/**
 * Fetches the consent banner data for the preference centre's application id.
 * @suppress
 *
 */
@Suppress("FunctionName")
internal class FetchConsentBannerCoroutine(private val activity: SPBravoVel) {
    /**
     * applicationId is read on each call, not when this object is created.
     */
    suspend operator fun invoke() =
        DataFactory.consentRepository.getConsentBannerData(activity.applicationId)
}
