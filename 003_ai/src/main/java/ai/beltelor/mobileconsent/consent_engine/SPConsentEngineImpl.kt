/*
 * Starts the consent SDK and serves consent queries. It checks the auth key, builds the data
 * layer, initialises the repository, and only after a 200 response creates the adapters. It then
 * pushes the stored consent status, retained consents and locale-matched Google consent signals
 * into the adapter consent manager. Query methods hand results straight back from the repository,
 * and the UI methods resolve an application id before showing a banner or the preference center.
 * The companion object keeps listener and LiveData maps keyed by listener code, shared by every
 * instance, along with locale lookup and session clearing that turn exceptions into numbered error
 * messages.
 */
package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.consent_adapters.AdapterFactory
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.containsIgnoreCase
import ai.beltelor.mobileconsent.ui.consent_banner.ConsentBannerFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * SPConsentEngineImpl
 *
 * Implementation of [SPConsentEngine] that delegates consent operations to the consent repository.
 */
class SPConsentEngineImpl : SPConsentEngine {

    /**
     * Resolved lazily on first use. initialise calls DataFactory.create before its first read of
     * this property, so the repository comes from the freshly built data layer.
     */
    private val repository: ConsentRepository by lazy { DataFactory.getConsentRepository() }

    /**
     * Initialises the data layer and the repository with [authKey]; on success the adapters are
     * created and the stored consent is applied for the primary application.
     */
    internal suspend fun initialise(
        appContext: Context,
        authKey: SPAuthKey
    ): SPMessage {
        // Rejects the key only when both ids are unusable. For example, applicationId "" with
        // secondary null gives 401, while applicationId "" with secondary "x" goes on to
        // initialise.
        return if (authKey.applicationId.isBlank() &&
            (authKey.secondaryApplicationId == null || authKey.secondaryApplicationId.isBlank())) {
            SPMessage(
                code = 401,
                message = "SDK Initialisation failed!"
            )
        } else {
            // Must run before the next line, because that line is the first access to the lazy
            // repository.
            DataFactory.create(appContext)
            val initialisationResponse = repository.initialise(authKey)

            // Adapters and consent application happen only on code 200. Any other response is
            // returned unchanged and no adapters are created.
            if (initialisationResponse.code== 200) {
                AdapterFactory.create(appContext, authKey, repository)
                // Consent is applied for the primary application id only.
                applyConsent(authKey.applicationId)
            }

            initialisationResponse
        }
    }

    /**
     * Picks the GCM configuration matching the current locale (falling back to the "all" region)
     * and initialises the adapter consent manager with the resulting signal statuses.
     */
    private fun applyConsent(applicationId: String) {
        val appliedGCMData = repository.getAppliedGCMData()
        // An applied GCM entry wins and is wrapped as a single config whose only region is the
        // applied one. Otherwise the full GCM list from the repository is used.
        val gcmData = appliedGCMData.data?.let { listOf(GoogleConsentData(it.consentData, listOf(it.region))) }
            ?: repository.getGCMData().data
        val fetchCurrentLocale = repository.getLocale(applicationId)
        // Insertion-ordered map of signals. It stays empty when the locale is missing or no config
        // matches, so the manager then receives no signals.
        val applicableConsentConfigs = linkedMapOf<SPConsentSignal, SPConsentSignalStatus>()
        if (fetchCurrentLocale.data != null) {
            // Region lookup ignores case. With locale "DE" and configs [regions [us], regions
            // [all]], no region matches "DE", so the second config is chosen through the "all"
            // fallback.
            val countryConsentConfigs = gcmData?.firstOrNull { it.regions.containsIgnoreCase(fetchCurrentLocale.data) } ?: gcmData?.firstOrNull { it.regions.containsIgnoreCase("all")}
            countryConsentConfigs?.collectSignalStatuses(applicableConsentConfigs, applicationId)
            SPLogger.i("SPConsentEngineImpl.kt", message = "applyConsent($applicationId)=>gcmData: $gcmData")
        } else {
            SPLogger.w("SPConsentEngineImpl.kt", message = "applyConsent($applicationId)=>localeResult is null")
        }
        val consentSignalsList = repository.getRetainedConsentInfo(applicationId)
        val consentStatus = repository.getConsentStatus(applicationId)
        // A missing stored status is treated as PENDING.
        val existingConsentStatus = consentStatus.data ?: SPConsentStatus.PENDING
        AdapterFactory.getAdapterConsentManager().initialize(
            consentStatus = existingConsentStatus,
            consent = applicableConsentConfigs,
            collectedConsentData = consentSignalsList.filterNotNull()
        )
    }

    private fun GoogleConsentData.collectSignalStatuses(
        results: LinkedHashMap<SPConsentSignal, SPConsentSignalStatus>,
        applicationId: String
    ) {
        // A null status is recorded as DENIED, and an entry with a null signal is skipped with a
        // debug log. If a signal repeats, the later entry overwrites the earlier one.
        this.configs.forEach {
            it.signal?.let { signal ->
                results[signal] = it.status ?: SPConsentSignalStatus.DENIED
            } ?:
            SPLogger.d("SPConsentEngineImpl.kt", message = "applyConsent($applicationId)=>gcmData.config is null")
        }
    }

    /**
     * This and the following getters pass straight to the repository and return its SPDataMessage
     * unchanged.
     */
    override fun isGCMEnabled(): SPDataMessage<Boolean> {
        return repository.gcmEnabled()
    }

    override fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData> {
        return repository.getAppliedGCMData()
    }

    override fun getGCMData(): SPDataMessage<List<GoogleConsentData>> {
        return repository.getGCMData()
    }

    override fun getClientId(applicationId: String): SPDataMessage<String> {
        return repository.getClientId(applicationId)
    }

    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus> {
        return repository.getConsentStatus(applicationId)
    }

    override fun getConsentType(applicationId: String): SPDataMessage<SPConsentType> {
        return repository.getConsentType(applicationId)
    }

    override fun getLastConsentedAt(applicationId: String): SPDataMessage<Long> {
        return repository.getLastConsentedAt(applicationId)
    }

    override fun getConsentRecollectionReason(applicationId: String): SPDataMessage<SPConsentRecollectionReason> {
        return repository.getConsentRecollectionReason(applicationId)
    }

    override fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage> {
        return repository.getPackage(packageId, applicationId)
    }

    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>> {
        return repository.getCollectedConsentInfo(applicationId)
    }

    override fun showConsentBanner(activityContext: Context): SPMessage {
        // The banner targets the primary application id from the stored auth key.
        val primaryApplicationId = DataFactory.getConsentRepository().getSpAuthKey().applicationId
        return ConsentBannerFactory.show(activityContext, primaryApplicationId)
    }

    override fun showSecondaryBanner(activityContext: Context): SPMessage {
        val secondaryApplicationId = DataFactory.getConsentRepository().getSpAuthKey().secondaryApplicationId
        // A null or blank secondary id returns 400 with the not-configured message, and no banner
        // is shown.
        return if (!secondaryApplicationId.isNullOrBlank())
                ConsentBannerFactory.show(activityContext, secondaryApplicationId)
            else SPMessage(400, Strings.secondaryAppNotConfigured())
    }

    override fun showBravoVel(context: Context, applicationId: String): SPMessage {
        val configError = DataFactory.getConsentRepository().getConfigError(applicationId)
        // A stored config error is returned as is. Otherwise the preference center activity is
        // started and 200 with an empty message is returned.
        return if (configError != null) configError else {
            val bravoVelIntent = SPBravoVel.prepareIntent(context, applicationId)
            context.startActivity(bravoVelIntent)
            SPMessage(200, "")
        }
    }

    /**
     * Holds the registered consent event listeners and the consent event live data, keyed by
     * listener code, and session level helpers.
     */
    companion object {
        /**
         * Companion-level, so every engine instance shares these maps. ConcurrentHashMap lets
         * threads register and remove entries concurrently.
         */
        internal val listeners: MutableMap<Int, SPConsentEventListener> = ConcurrentHashMap()
        internal val consentEventsData = ConcurrentHashMap<Int, MutableLiveData<SPDataMessage<SPConsentEvent>>>()

        fun addListener(listenerCode: Int, consentEventListener: SPConsentEventListener?) {
            // Passing null unregisters the code. A non-null listener replaces any earlier one
            // under the same code.
            consentEventListener?.let { listeners[listenerCode] = it } ?: listeners.remove(listenerCode)
        }

        fun getConsentEventsData(listenerCode: Int): LiveData<SPDataMessage<SPConsentEvent>> {
            var liveData = consentEventsData[listenerCode]
            return if (liveData != null) liveData
                else {
                liveData = MutableLiveData()
                // putIfAbsent returns the existing LiveData if another thread stored one first, or
                // null if ours was stored, so every caller gets the single LiveData held for that
                // code.
                consentEventsData.putIfAbsent(listenerCode, liveData) ?: liveData
            }
        }

        fun removeListener(listenerCode: Int) {
            listeners.remove(listenerCode)
        }

        fun removeConsentEventData(owner: LifecycleOwner, listenerCode: Int) {
            // Only the given owner's observers are removed before the entry is dropped from the
            // map.
            consentEventsData[listenerCode]?.removeObservers(owner)
            consentEventsData.remove(listenerCode)
        }

        fun getLocale(applicationId: String): SPDataMessage<String> {
            return try {
                DataFactory.getConsentRepository().getLocale(applicationId)
            } catch (e: Exception) {
                // An exception whose message equals DataFactory.exception's message maps to 1026,
                // and any other maps to 1027. The result carries only the error message and no
                // data.
                val errorCode = if (e.message== DataFactory.exception.message)
                    1026 else 1027
                val errorMessage = Strings.localeInfoUnavailable(errorCode)
                SPLogger.e(
                    "SPConsentEngineImpl.kt",
                    message = "getLocale($applicationId) : $errorMessage",
                    throwable = e
                )
                SPDataMessage(message = errorMessage)
            }
        }

        fun clearSession(autoRemoveListenersAndObservers: Boolean) {
            try {
                // Each layer is cleared only when its factory reports ready, so clearing before
                // initialisation skips that layer.
                if (DataFactory.isReady) {
                    DataFactory.getConsentRepository().clearSession()
                }
                if (AdapterFactory.isReady) {
                    AdapterFactory.getAdapterConsentManager().clearSession()
                }
                // Listeners and event LiveData survive a session clear unless the flag is true.
                if (autoRemoveListenersAndObservers) {
                    listeners.clear()
                    consentEventsData.clear()
                }
            } catch (e: Exception) {
                // Uses the same message comparison as getLocale: 1026 on a match, otherwise 1028.
                // The exception is logged and not rethrown.
                val errorCode = if (e.message== DataFactory.exception.message)
                    1026 else 1028
                val errorMessage = Strings.errorDuringClearSession(errorCode)
                SPLogger.e(
                    "SPConsentEngineImpl.kt",
                    message = "clearSession() : $errorMessage",
                    throwable = e
                )
            }
        }
    }
}
