/*
 * Holds one application id together with its consent banner response and its SPBravoVelApiResponse
 * as a single value.
 */
package app.consent.init

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

data class SPResponseContainer(
    val applicationId: String,
    val spConsentBannerData: SPConsentBannerApiResponse,
    val spBravoVelData: SPBravoVelApiResponse
)
