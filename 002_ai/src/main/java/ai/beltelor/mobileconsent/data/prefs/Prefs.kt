/*
 * Storage contract for per-application device ids, cached dynamic configuration and consent
 * status, plus one shared language value; clear wipes all of it.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse

interface Prefs {
    fun getDeviceId(applicationId: String): String
    fun getLanguage(): String
    fun getSPDynamic(applicationId: String): SPDynamicApiResponse?
    fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?)
    /**
     * Status is keyed by application id and locale together, so each pair has its own stored
     * value.
     */
    fun getConsentStatus(applicationId: String,locale: String): SPConsentStatus
    fun setConsentStatus(applicationId: String, locale: String, status: SPConsentStatus)
    fun clear()
}
