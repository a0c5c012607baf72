/*
 * Defines the per-application SDK state that is kept between runs: device ID, language, cached
 * dynamic response, consent status per locale and the last configuration error; clear drops all of
 * it.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse

internal interface Prefs {
    fun getDeviceId(applicationId: String): String

    fun getLanguage(): String

    fun getSPDynamic(applicationId: String): SPDynamicApiResponse?

    fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?)

    /**
     * Status is stored separately for each pair of application and locale.
     */
    fun getConsentStatus(applicationId: String, locale: String): SPConsentStatus

    fun setConsentStatus(applicationId: String, locale: String, status: SPConsentStatus)

    fun getConfigError(applicationId: String): SPMessage?

    fun setConfigError(applicationId: String, error: SPMessage?)

    fun clear()
}
