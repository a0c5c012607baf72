package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse

/**
 * Repository responsible for managing consent-related data and operations.
 * This includes consent status, consent mode, locale, and interactions with consent data.
 */
interface ConsentRepository {

    /**
     * Initialises the data necessary for consent management and returns SPMessage if an error occurred.
     */
    suspend fun initialise(spAuthKey: SPAuthKey): SPMessage?

    /**
     * Retrieves the current auth key.
     *
     * @return The current auth key.
     */
    fun getSpAuthKey(): SPAuthKey

    /**
     * @param applicationId Mobile Client Id
     *
     * @return Returns an [SPMessage] error if an error occurred otherwise null.
     */
    fun getConfigError(applicationId: String): SPMessage?

    /**
     * @param applicationId Mobile Client Id
     *
     * @return Returns the unique Id to be used for the consent submission.
     */
    fun getClientId(applicationId: String): SPDataMessage<String>

    /**
     * @param applicationId Mobile Client Id
     *
     * @return Returns the locale to use to retrieve localised text.
     */
    fun getLocale(applicationId: String): SPDataMessage<String>

    /**
     * Retrieves a [SPMobilePackage] by its unique identifier.
     *
     * @param packageId The packageId of the package to retrieve.
     *
     * @return A [SPDataMessage] containing the [SPMobilePackage] details.
     */
    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage>

    /**
     * Retrieves consent status.
     */
    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>

    /**
     * Fetches Consent Banner Info that will be used by UI to display it.
     */
    fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse>

    /**
     * Fetches Consent Preference Center Info that will be used by UI to display it.
     */
    fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse>

    /**
     * Retrieves collected consent information.
     */
    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>>

    /**
     * Reports whether GCM is enabled. Like the other getters, it wraps the result in SPDataMessage
     * so callers can inspect an error instead of a thrown exception.
     */
    fun gcmEnabled(): SPDataMessage<Boolean>

    /**
     * Retrieves the GCM data.
     */
    fun getGCMData(): SPDataMessage<List<GoogleConsentData>>

    /**
     * Retrieves the applied GCM data.
     */
    fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData>

    /**
     * Persists the applied GCM data.
     *
     * @param data Applied GCM data to store.
     */
    fun setAppliedGCMData(data: SPAppliedGCMData?): SPMessage

    /**
     * Submits consent action
     */
    suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        applicationId: String,
        declined: Boolean
    ): SPDataMessage<List<SPConsentData>>

    /**
     * Handles the submission of a data request.
     */
    suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String
    ): SPMessage?

    /**
     * Returns the consent type.
     */
    fun getConsentType(applicationId: String): SPDataMessage<SPConsentType>

    /**
     * Resets the session data in the repository.
     */
    fun clearSession()
}
