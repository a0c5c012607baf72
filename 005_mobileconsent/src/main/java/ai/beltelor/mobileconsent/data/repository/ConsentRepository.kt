/*
 * Declares the contract the consent data layer exposes. Most lookups are keyed by an application
 * id and return their value wrapped in SPDataMessage, while plain SPMessage results carry no
 * payload. Setup goes through the suspend initialise call with an auth key. The two submit calls
 * are also suspend, so callers need a coroutine, and clearSession is the only function that
 * returns nothing.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentBannerLayoutType
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

internal interface ConsentRepository {

    val spAuthKey: SPAuthKey

    /**
     * The result is a nullable SPMessage, while every getter below returns a non-null wrapper.
     */
    suspend fun initialise(spAuthKey: SPAuthKey): SPMessage?

    fun getConfigError(applicationId: String): SPMessage?

    fun getClientId(applicationId: String): SPDataMessage<String>

    fun getLocale(applicationId: String): SPDataMessage<String>

    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage>

    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>

    fun getConsentBannerLayoutType(applicationId: String): SPDataMessage<SPConsentBannerLayoutType>

    fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse>

    fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse>

    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>>

    /**
     * Unlike the other lookups, the GCM members take no application id, and setAppliedGCMData
     * accepts null as its value.
     */
    fun gcmEnabled(): SPDataMessage<Boolean>

    fun getGCMData(): SPDataMessage<List<GoogleConsentData>>

    fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData?>

    fun setAppliedGCMData(data: SPAppliedGCMData?): SPMessage

    /**
     * The declined flag is passed alongside the action, and the result has the same list type that
     * getCollectedConsentInfo returns.
     */
    suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        applicationId: String,
        declined: Boolean,
    ): SPDataMessage<List<SPConsentData>>

    suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String,
    ): SPMessage

    fun getConsentType(applicationId: String): SPDataMessage<SPConsentType>

    fun getLastConsentedAt(applicationId: String): SPDataMessage<Long?>

    fun getConsentRecollectionReason(applicationId: String): SPDataMessage<SPConsentRecollectionReason?>

    fun clearSession()
}
