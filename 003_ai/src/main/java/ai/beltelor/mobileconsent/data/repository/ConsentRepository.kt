/*
 * Declares the consent data contract that callers use without knowing the implementation. Most
 * reads are plain calls keyed by applicationId and wrap their result in SPDataMessage. The GCM
 * getters and setter take no applicationId. initialise, submitConsentAction, submitDataRequest and
 * submitDataRequestV2 are suspend functions, so they must be called from a coroutine, and the
 * result of submitDataRequestV2 may be null.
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

interface ConsentRepository {
    val spAuthKey: SPAuthKey

    suspend fun initialise(spAuthKey: SPAuthKey): SPMessage
    fun getConfigError(applicationId: String): SPMessage?
    fun getClientId(applicationId: String): SPDataMessage<String>
    fun getLocale(applicationId: String): SPDataMessage<String>
    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage?>
    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>
    fun getConsentBannerLayoutType(applicationId: String): SPDataMessage<SPConsentBannerLayoutType?>
    fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse>
    fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse?>
    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>?>
    /**
     * Unlike the neighbouring getters, this returns a bare list with nullable elements and no
     * SPDataMessage wrapper, so it carries no message alongside the data.
     */
    fun getRetainedConsentInfo(applicationId: String): List<SPConsentData?>
    /**
     * The three GCM reads are not keyed by applicationId, so one value serves every application.
     */
    fun gcmEnabled(): SPDataMessage<Boolean>
    fun getGCMData(): SPDataMessage<List<GoogleConsentData>>
    fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData>
    /**
     * Always returns a non-null SPMessage, and the signature accepts null data.
     */
    fun setAppliedGCMData(data: SPAppliedGCMData?): SPMessage
    /**
     * The declined flag travels with the action.
     */
    suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        applicationId: String,
        declined: Boolean
    ): SPDataMessage<List<SPConsentData>>

    suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String,
    ): SPMessage

    suspend fun submitDataRequestV2(
        dsarId: String,
        type: String,
        customFields: Map<String, String>,
        verificationEnabled: Boolean,
        verificationEmail: String,
        applicationId: String
    ): SPMessage?

    fun getConsentType(applicationId: String): SPDataMessage<SPConsentType>

    fun getLastConsentedAt(applicationId: String): SPDataMessage<Long>

    fun getConsentRecollectionReason(applicationId: String): SPDataMessage<SPConsentRecollectionReason?>

    fun clearSession()
}
