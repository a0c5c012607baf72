/*
 * Holds the three API responses loaded for one application id as an immutable data class.
 */
package app.consent.repository

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

internal data class ResponseContainer(
    val applicationId: String,
    val spDynamic: SPDynamicApiResponse,
    val spConsentBannerData: SPConsentBannerApiResponse,
    val spBravoVelData: SPBravoVelApiResponse,
) {
    /**
     * Returns a copy that replaces only the dynamic data, so callers store the copy back on the
     * repository instead of changing fields.
     */
    fun withDynamic(spDynamic: SPDynamicApiResponse): ResponseContainer = copy(spDynamic = spDynamic)

    override fun toString(): String =
        "SPResponseContainer(applicationId=$applicationId, spDynamic=$spDynamic, spConsentBannerData=$spConsentBannerData, spBravoVelData=$spBravoVelData)"
}
