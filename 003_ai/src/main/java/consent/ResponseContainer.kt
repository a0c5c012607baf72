/*
 * Pairs an application id with its consent banner and preference center API responses; toString is
 * overridden to print these three fields under the name SPResponseContainer.
 */
package consent

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

data class ResponseContainer(
    val applicationId: String,
    val spConsentBannerData: SPConsentBannerApiResponse,
    val spBravoVelData: SPBravoVelApiResponse,
) {
    override fun toString(): String =
        "SPResponseContainer(applicationId=$applicationId, spConsentBannerData=$spConsentBannerData, spBravoVelData=$spBravoVelData)"
}
