/*
 * Defines the local store the consent SDK reads and writes between sessions: a per-application
 * device id, the device language, cached dynamic and consent-mode configuration, the last
 * configuration error, and consent status keyed by application and locale.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentModeConfigData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse

internal interface Prefs {
    fun getDeviceId(applicationId: String): String
    fun getLanguage(): String
    fun getSPDynamic(applicationId: String): SPDynamicApiResponse?
    fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?)
    fun getConsentStatus(applicationId: String, locale: String): SPConsentStatus
    fun setConsentStatus(applicationId: String, locale: String, status: SPConsentStatus)
    fun getConfigError(applicationId: String): SPMessage?
    fun setConfigError(applicationId: String, error: SPMessage?)
    fun getSPConsentModeConfigData(applicationId: String): SPConsentModeConfigData?
    fun setSPConsentModeConfigData(applicationId: String, spConsentModeConfigData: SPConsentModeConfigData?)
    /**
     * Applied GCM data is keyed by locale alone, so unlike the other entries it is shared by every
     * applicationId.
     */
    fun getAppliedGCMData(locale: String): SPAppliedGCMData?
    fun setAppliedGCMData(data: SPAppliedGCMData?, locale: String)
    fun clear()
}
