/*
 * Starts the consent SDK and answers consent queries by handing them to the consent repository.
 * initialise must run first, because it calls DataFactory.create. Only when the repository's own
 * initialise returns HTTP 200 does it build the adapter layer and pass it a signal-to-status map
 * taken from Google consent data for the current locale. The query methods read the repository
 * through getRepository, so calling them before initialise makes DataFactory throw. clearSession
 * clears the repository, then the adapter manager, then calls SPConsentEngine.clearEngine.
 */
package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.consent_adapters.AdapterFactory
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.containsIgnoreCase
import ai.beltelor.mobileconsent.ui.ConsentBanner
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.content.Context
import java.net.HttpURLConnection

internal class SPConsentEngineImpl : SPConsentEngine {

    /**
     * The repository is resolved on first use rather than at construction, so the engine can exist
     * before DataFactory.create runs. Once resolved, the same repository is kept even if create
     * later makes a new one.
     */
    private val repositoryLazy = lazy { DataFactory.getConsentRepository() }
    internal suspend fun initialise(appContext: Context, key: SPAuthKey): SPMessage =
        with(key) {
            // Initialisation fails with 401 only when both ids are missing; a null secondary id
            // counts as blank. In that case DataFactory is left untouched.
            if (applicationId.isBlank() && (secondaryApplicationId.isNullOrBlank())) { // Error if both application ids are missing
                return@with SPMessage(HttpURLConnection.HTTP_UNAUTHORIZED, "SDK Initialisation failed!")
            } else {
                // This must run before getRepository(), because until it runs DataFactory throws
                // IllegalStateException.
                DataFactory.create(appContext)

                val initResult = getRepository().initialise(this)
                // Any result code other than 200 is returned unchanged and no adapters are
                // created.
                if (initResult.code == HttpURLConnection.HTTP_OK) { // Initialise successful
                    with(AdapterFactory) {
                        create(appContext, getRepository())

                        //Send Applicable Consent to the Client
                        val consentData = buildConsentMap(key.applicationId)
                        // The map is built only for the primary key.applicationId, not for the
                        // secondary id.
                        adapterConsentManager.initialize(consentData)
                    }
                }
                return@with initResult
            }
        }
    override fun getClientId(applicationId: String): SPDataMessage<String?> =
        getRepository().getClientId(applicationId = applicationId)

    override fun getLocale(applicationId: String): SPDataMessage<String?> =
        getRepository().getLocale(applicationId = applicationId)

    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus?> =
        getRepository().getConsentStatus(applicationId = applicationId)

    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>?> =
        getRepository().getCollectedConsentInfo(applicationId = applicationId)

    override fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage?> =
        getRepository().getPackage(packageId = packageId,  applicationId = applicationId)

    /**
     * This reads DataFactory directly instead of the lazy field, so it always uses the most
     * recently created repository.
     */
    override fun showConsentBanner(activityContext: Context) = ConsentBanner.show(
        activityContext,
        DataFactory.getConsentRepository().getSpAuthKey().applicationId
    )

    override fun showSecondaryBanner(activityContext: Context): SPMessage {
        val secondaryAppId = DataFactory.getConsentRepository().getSpAuthKey().secondaryApplicationId
        return when {
            // A null or blank secondary id returns 400 and shows no banner.
            secondaryAppId.isNullOrBlank() -> {
                SPMessage(HttpURLConnection.HTTP_BAD_REQUEST, Strings.secondaryAppNotConfigured())
            }
            else -> ConsentBanner.show(activityContext, secondaryAppId)
        }
    }

    override fun showBravoVel(context: Context, applicationId: String): SPMessage {
        val message = DataFactory.getConsentRepository().getConfigError(applicationId)
        // A non-null config error is returned as-is and no activity is started. Otherwise the
        // activity starts and the result is 200 with empty text.
        return if (message != null) {
            message
        } else {
            val intent = SPBravoVel.prepareIntent(context, applicationId)
            context.startActivity(intent)
            SPMessage(HttpURLConnection.HTTP_OK, "")
        }
    }

    override fun isGCMEnabled(): SPDataMessage<Boolean> = getRepository().gcmEnabled()

    override fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData?> = getRepository().getAppliedGCMData()

    @Suppress("unused")
    override fun getGCMData(): SPDataMessage<List<GoogleConsentData>?> = getRepository().getGCMData()

    override fun getConsentType(applicationId: String): SPDataMessage<SPConsentType?> = getRepository().getConsentType(applicationId = applicationId)

    override fun clearSession() {
        getRepository().clearSession()
        AdapterFactory.adapterConsentManager.clearSession()
        SPConsentEngine.clearEngine()
    }

    private fun getRepository(): ConsentRepository = repositoryLazy.value

    /**
     * The applied GCM record is used first, wrapped as a single entry for its one region; if there
     * is none, the full GCM list is used. Example: locale "DE" with records for [de] and [all]
     * applies the [de] configs, while locale "FR" falls back to the [all] record. A null locale or
     * a null list leaves the map empty.
     */
    private fun buildConsentMap(applicationId: String) :LinkedHashMap<SPConsentSignal, SPConsentSignalStatus> {
        val appliedGcmData = getRepository().getAppliedGCMData().data
        val gmcList =
            appliedGcmData?.let { listOf(GoogleConsentData(it.consentData, listOf(it.region)))  } ?: getRepository().getGCMData().data
        val localeResult = getRepository().getLocale(applicationId)
        val consentDataMap = linkedMapOf<SPConsentSignal, SPConsentSignalStatus>()

        if (localeResult.data != null) {
            var foundGCMDataForRegion = false
            gmcList?.let { gmcList ->
                for (gmcData in gmcList) {
                    if (gmcData.regions.containsIgnoreCase(localeResult.data)) {
                        foundGCMDataForRegion = true
                        applyConsentConfigs(gmcData, consentDataMap, applicationId)
                        break // We found the record for current region and processed consentData hence breaking out of loop
                    }
                }

                // If you have not found the record for current region, use record from "all" regions
                if (!foundGCMDataForRegion) {
                    for (gmcData in gmcList) {
                        if (gmcData.regions.containsIgnoreCase("all")) {
                            applyConsentConfigs(gmcData, consentDataMap, applicationId)
                            break
                        }
                    }
                }
            }
            // The whole candidate list is logged, even when no record matched.
            SPLogger.i(TAG, "applyConsent($applicationId)=>gcmData: $gmcList")
        } else {
            SPLogger.w(TAG, "applyConsent($applicationId)=>localeResult is null")
        }
        return consentDataMap
    }

    companion object {
        const val TAG = "SPConsentEngineImpl.kt"
        /**
         * A config with a null signal is skipped and only logged. A null status is stored as
         * DENIED. A later config with the same signal overwrites the earlier value but keeps that
         * key's first insertion position in the map.
         */
        private fun applyConsentConfigs(gcmData: GoogleConsentData, consentDataMap: LinkedHashMap<SPConsentSignal, SPConsentSignalStatus>, campaignId: String?) {
            gcmData.configs.forEach { config ->
                if (config.signal != null) {
                    consentDataMap[config.signal] = config.status ?: SPConsentSignalStatus.DENIED
                } else {
                    SPLogger.d(TAG, "applyConsent($campaignId)=>gcmData.config is null")
                }
            }
        }
    }
}
