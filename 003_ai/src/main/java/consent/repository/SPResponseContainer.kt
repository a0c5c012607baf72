/*
 * Bundles an application id with the two API response objects held for it, so they are passed
 * around as one value.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

internal data class SPResponseContainer(
    val applicationId: String,
    val spConsentBannerData: SPConsentBannerApiResponse,
    val spBravoVelData: SPBravoVelApiResponse,
)
