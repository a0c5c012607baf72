/*
 * Declares the consent operations the SDK uses: initialisation, per-application lookups of
 * configuration and consent state, and submission of consent choices and data requests. Failures
 * come back as SPMessage or SPDataMessage with a status code, not as exceptions.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

/**
 * Consent Repository
 */
internal interface ConsentRepository {

    fun getSpAuthKey(): SPAuthKey

    /**
     * ConsentRepositoryImpl expects this call before any lookup, since the lookups read the
     * configuration it loads.
     */
    fun initialise(spAuthKey: SPAuthKey) : SPMessage

    fun getClientId(applicationId: String): SPDataMessage<String>

    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage>

    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>

    fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse>

    fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse>

    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>>

    /**
     * When declined is true, ConsentRepositoryImpl records NONE for every category, whatever the
     * selections are.
     */
    fun submitConsentAction(consentAction: SPConsentAction, type: SPUserConsentActionType, applicationId: String, declined: Boolean) : SPDataMessage<List<SPConsentData>>
    fun submitDataRequest(values: SPDataRequestValues, applicationId: String) : SPMessage
    /**
     * Wipes all stored preferences; configuration already held in memory stays.
     */
    fun clearSession()
}
