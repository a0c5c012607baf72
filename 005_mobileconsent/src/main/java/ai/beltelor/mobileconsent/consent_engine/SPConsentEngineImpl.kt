/*
 * Routes consent-engine calls for the SDK. Most getters pass straight through to a lazily obtained
 * consent repository, while banners and the preference screen are launched through a factory or an
 * activity intent. Initialisation checks the auth key, creates the data layer and initialises the
 * repository. On a 200 result it builds the adapters and pushes the current consent and Google
 * consent signals into the adapter consent manager. The companion object keeps process-wide
 * listener and LiveData maps keyed by an integer code, plus a session reset that only touches
 * factories reporting ready.
 */
package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.consent_adapters.AdapterFactory
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.SPErrorCode
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.containsIgnoreCase
import ai.beltelor.mobileconsent.ui.consent_banner.ConsentBannerFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

internal class SPConsentEngineImpl : SPConsentEngine {
    /**
     * Resolved on first use, so DataFactory.create in initialise must have run before any getter
     * here touches it. Later reads reuse the same instance.
     */
    private val consentRepository by lazy {
        DataFactory.consentRepository
    }
    override fun getClientId(applicationId: String) =
        consentRepository.getClientId(applicationId)

    override fun getConsentStatus(applicationId: String) =
        consentRepository.getConsentStatus(applicationId)

    override fun getConsentRecollectionReason(applicationId: String) =
        consentRepository.getConsentRecollectionReason(applicationId)

    override fun getCollectedConsentInfo(applicationId: String) =
        consentRepository.getCollectedConsentInfo(applicationId)

    override fun getPackage(packageId: String, applicationId: String) =
        consentRepository.getPackage(packageId, applicationId)

    /**
     * Always uses the primary applicationId from the stored auth key, unlike showSecondaryBanner.
     */
    override fun showConsentBanner(activityContext: Context) =
        ConsentBannerFactory.show(activityContext, DataFactory.consentRepository.spAuthKey.applicationId)
    override fun showSecondaryBanner(activityContext: Context): SPMessage {
        val spAuthKey = DataFactory.consentRepository.spAuthKey
        // Null and blank secondary ids are treated alike: a 400 message is returned and nothing is
        // shown.
        spAuthKey.secondaryApplicationId.also { applicationId ->
            return if (applicationId.isNullOrBlank()) {
                SPMessage(400, Strings.secondaryAppNotConfigured())
            } else {
                ConsentBannerFactory.show(activityContext, applicationId)
            }
        }
    }

    /**
     * A configuration error for the id is returned as-is and no activity is started. Otherwise 200
     * with an empty message is returned as soon as the intent is fired, not when the screen
     * appears.
     */
    override fun showBravoVel(context: Context, applicationId: String): SPMessage {
        val errorMessage = DataFactory.consentRepository.getConfigError(applicationId)
        if (errorMessage != null)
            return errorMessage
        context.startActivity(SPBravoVel.prepareIntent(context, applicationId))
        return SPMessage(200, "")
    }

    override fun isGCMEnabled() =
        consentRepository.gcmEnabled()

    override fun getAppliedGCMData() =
        consentRepository.getAppliedGCMData()

    override fun getGCMData() =
        consentRepository.getGCMData()

    override fun getConsentType(applicationId: String) =
        consentRepository.getConsentType(applicationId)

    override fun getLastConsentedAt(applicationId: String) =
        consentRepository.getLastConsentedAt(applicationId)

    internal suspend fun initialise(appContext: Context, key: SPAuthKey): SPMessage {
        // Fails with 401 only when both ids are unusable, so a key with just a secondary id still
        // proceeds.
        if (key.applicationId.isBlank() && key.secondaryApplicationId.isNullOrBlank()) {
            return SPMessage(401, "SDK Initialisation failed!")
        }

        DataFactory.create(appContext)
        // Adapters are built and consent applied only on a 200 result. Any other repository
        // message is returned unchanged, with adapters untouched.
        consentRepository.initialise(key).also { spMessage ->
            if (spMessage.code == 200) {
                AdapterFactory.create(appContext, key, consentRepository)
                applyConsent2(key.applicationId)
            }
            return spMessage
        }

    }

    /**
     * Assembles the Google consent signal map and hands it, with the collected consent and status,
     * to the adapter consent manager.
     */
    fun applyConsent2(applicationId: String) {
        // Applied GCM data, when present, wins and is wrapped as a single entry for its one
        // region. Otherwise the full per-region list from getGCMData is used, which may be null.
        val gcmData: List<GoogleConsentData>? =
            consentRepository.getAppliedGCMData().data?.let {
                listOf(GoogleConsentData(it.consentData, listOf(it.region)))
            } ?: consentRepository.getGCMData().data

        val localeResult = consentRepository.getLocale(applicationId)

        // Insertion order follows the configs. A later config for the same signal overwrites the
        // earlier status.
        val gcmConsent = LinkedHashMap<SPConsentSignal, SPConsentSignalStatus>()
        // Without a locale no signals are added, so the adapters receive an empty map.
        if (localeResult.data != null) {
            gcmData?.let {
                // Prefer the config for the current locale, else the one for region "all"
                val gcmReg1 = it.find { it.regions.containsIgnoreCase(localeResult.data) }
                // Example: locale "DE" matches an entry whose regions hold "de", since the match
                // ignores case. If no entry lists the locale, the first entry listing "all" is
                // used. If neither exists, the map stays empty.
                if (gcmReg1 != null)
                    applyGcmConfigs(gcmReg1, gcmConsent, applicationId)
                else {
                    it.find { it.regions.containsIgnoreCase("all") }?.let { gcmReg2 ->
                        applyGcmConfigs(gcmReg2, gcmConsent, applicationId)
                    }
                }
            }
            SPLogger.i("SPConsentEngineImpl.kt", "applyConsent($applicationId)=>gcmData: $gcmData")
        } else {
            SPLogger.w(
                "SPConsentEngineImpl.kt",
                "applyConsent($applicationId)=>localeResult is null"
            )
        }

        // Missing data falls back to an empty list and PENDING, so the manager always gets
        // non-null values.
        val consentData =
            consentRepository.getCollectedConsentInfo(applicationId).data ?: arrayListOf()
        val consentStatus =
            consentRepository.getConsentStatus(applicationId).data ?: SPConsentStatus.PENDING

        AdapterFactory.adapterConsentManager.initialize(consentStatus, gcmConsent, consentData)
    }

    companion object {

        /**
         * Writes each config's signal into the map. A config with signal S and a null status
         * stores S as DENIED. A config without a signal is only logged and skipped.
         */
        fun applyGcmConfigs(
            data: GoogleConsentData,
            map: LinkedHashMap<SPConsentSignal, SPConsentSignalStatus>,
            applicationId: String
        ) {
            data.configs.forEach { config ->
                val signal = config.signal
                if (signal != null) {
                    val status = config.status ?: SPConsentSignalStatus.DENIED
                    map[signal] = status
                } else {
                    SPLogger.d(
                        "SPConsentEngineImpl.kt",
                        "applyConsent($applicationId)=>gcmData.config is null"
                    )
                }
            }

        }

        /**
         * Shared by every engine instance, keyed by a caller-chosen code and insertion-ordered. A
         * null listener can be stored under a code.
         */
        internal val listeners: MutableMap<Int, SPConsentEventListener?> = LinkedHashMap()
        internal val consentEventsData: MutableMap<Int, MutableLiveData<SPDataMessage<SPConsentEvent>>> =
            LinkedHashMap()

        /**
         * Each reset runs only if its factory reports ready. Any exception is logged, not thrown,
         * and counts as repository-before-creation when its message equals
         * DataFactory.exception's. Listeners and LiveData survive unless the flag is true.
         */
        fun clearSession(autoRemoveListenersAndObservers : Boolean) {
            try {
                @Suppress("KotlinConstantConditions")
                if (DataFactory.isReady()) {
                    DataFactory.consentRepository.clearSession()
                }
                if (AdapterFactory.isReady()) {
                    AdapterFactory.adapterConsentManager.clearSession()
                }
                if(autoRemoveListenersAndObservers){
                    listeners.clear()
                    consentEventsData.clear()
                }
            } catch (e: Exception) {
                SPLogger.e(
                    "SPConsentEngineImpl.kt",
                    "clearSession() : ${
                        Strings.errorDuringClearSession(
                            if (e.message == DataFactory.exception.message) SPErrorCode.ACCESSING_REPO_BEFORE_CREATION
                            else SPErrorCode.CLEAR_SESSION_FATAL_ERROR
                        )
                    }",
                    e
                )
            }
        }

        /**
         * Never throws. A failure becomes an SPDataMessage carrying only the error text, with the
         * code picked by the same message comparison used in clearSession.
         */
        fun getLocale(applicationId: String): SPDataMessage<String> {
            try {
                return DataFactory.consentRepository.getLocale(applicationId)
            } catch (e: Exception) {
                val error = Strings.localeInfoUnavailable(
                    if (e.message == DataFactory.exception.message) SPErrorCode.ACCESSING_REPO_BEFORE_CREATION
                    else SPErrorCode.ACCESSING_LOCALE_BEFORE_INIT_DYNAMIC
                )
                SPLogger.e("SPConsentEngineImpl.kt", "getLocale($applicationId) : $error", e)
                return SPDataMessage(msg = error)
            }
        }


        /**
         * Creates the LiveData on first request, so every caller asking for the same code gets one
         * shared instance. The non-null assertion holds because the entry was set just above when
         * missing.
         */
        fun getConsentEventsData(code: Int): LiveData<SPDataMessage<SPConsentEvent>> {
            if (consentEventsData[code] == null) {
                consentEventsData[code] = MutableLiveData<SPDataMessage<SPConsentEvent>>()
            }
            return consentEventsData[code]!!
        }

        /**
         * Observers of the owner are detached before the entry is dropped. A later
         * getConsentEventsData call for this code then creates a fresh LiveData, unlinked from any
         * old instance still held elsewhere.
         */
        fun removeConsentEventData(owner: LifecycleOwner, code: Int) {
            consentEventsData[code]?.removeObservers(owner)
            consentEventsData.remove(code)
        }

        /**
         * Replaces any listener already registered under the same code.
         */
        fun addListener(code: Int, listener: SPConsentEventListener?) {
            listeners[code] = listener
        }

        fun removeListener(code: Int) {
            listeners.remove(code)
        }
    }


}
