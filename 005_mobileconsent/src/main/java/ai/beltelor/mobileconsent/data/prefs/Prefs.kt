/*
 * Declares the storage contract for consent state: device identity, cached dynamic responses,
 * consent status, configuration errors, consent-mode configuration, last consent time and
 * recollection reason. Most entries are scoped by an application id passed to each call, while
 * language and applied GCM data take none and are shared. Getters for optional data return
 * nullable values, and the nullable setter parameters let a caller store an absent value.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentModeConfigData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse

interface Prefs {

    /**
     * Takes both the application id and a locale so that implementations can move data stored
     * under locale-specific keys to locale-free ones.
     */
    fun migrateLocaleKeyIfNecessary(applicationId: String, locale: String)

    /**
     * Return identity
     *
     * @return identity
     */
    fun getDeviceId(applicationId: String) : String

    fun getLanguage(): String

    /**
     * Return value of dynamic json
     *
     * @return Return value of dynamic json
     */
    fun getSPDynamic(applicationId: String): SPDynamicApiResponse?

    /**
     * Return status of proposal
     *
     * @return consent status
     */
    fun getConsentStatus(applicationId: String): SPConsentStatus

    /**
     * Update status of proposal
     *
     * @param status status of proposal
     */
    fun setConsentStatus(
        applicationId: String,
        status: SPConsentStatus
    )

    fun getConfigError(applicationId: String): SPMessage?

    fun setConfigError(applicationId: String, error: SPMessage?)

    fun getAppliedGCMData() : SPAppliedGCMData?

    fun setAppliedGCMData(data: SPAppliedGCMData?)

    /**
     * Get GCM config
     */
    fun getSPConsentModeConfigData(applicationId: String): SPConsentModeConfigData?

    /**
     * Set GCM config
     */
    fun setSPConsentModeConfigData(
        applicationId: String,
        spConsentModeConfigData: SPConsentModeConfigData?
    )

    fun getLastConsentedAt(applicationId: String) : Long?

    fun setLastConsentedAt(applicationId: String, timestamp: Long?)

    /**
     * Read side of setLastConsentRecollectionReason; the two names differ, so search for both when
     * tracing this value.
     */
    fun getConsentRecollectionReason(applicationId: String) : SPConsentRecollectionReason?

    fun setLastConsentRecollectionReason(applicationId: String, reason: SPConsentRecollectionReason?)

    fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?)

    fun clear()
}
