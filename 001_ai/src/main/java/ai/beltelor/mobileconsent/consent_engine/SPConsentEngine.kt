package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.Strings
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Main entry point for interacting with the Mobile Consent Android SDK.
 *
 * This interface provides methods to initialize the SDK,
 * display the consent banner or preference center and manage user consent.
 */
interface SPConsentEngine {
    /**
     * Retrieve the current client ID for the given application ID.
     *
     * @param applicationId The application identifier.
     * @return The client ID.
     */
    fun getClientId(applicationId: String): SPDataMessage<String>

    /**
     * Get the current consent status of the user for the provided application.
     *
     * @param applicationId The application identifier.
     * @return A {@link SPConsentStatus} representing the user's consent state.
     */
    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>

    /**
     * Retrieve collected consent information for the provided application.
     *
     * @param applicationId The application identifier.
     * @return A list of [SPConsentData] objects
     */
    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>>

    /**
     * Get metadata for the specified package.
     *
     * @param packageId The package identifier.
     * @param applicationId The application identifier.
     * @return A [SPMobilePackage] instance containing package info.
     */
    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage>

    /**
     * Show the consent banner for the primary application.
     *
     * @param activityContext Context for launching the banner UI.
     */
    fun showConsentBanner(activityContext: Context): SPMessage

    /**
     * Show the secondary consent banner for the configured secondary application.
     *
     * Uses the `secondaryApplicationId` from [SPAuthKey].
     *
     * @param activityContext Context for launching the banner UI.
     */
    fun showSecondaryBanner(activityContext: Context): SPMessage

    /**
     * Display the preference center for the given application.
     *
     * @param context Context for launching the UI.
     * @param applicationId The application identifier to configure via preference center.
     */
    fun showBravoVel(context: Context, applicationId: String): SPMessage

    /**
     * Clears the current session.
     */
    fun clearSession()

    companion object {
        // Set only by a successful initialise and reset to null by clearEngine, which clearSession
        // calls.
        private var engine: SPConsentEngineImpl? = null

        /**
         * Returns the initialized [SPConsentEngine] instance.
         *
         * @throws Exception if [SPConsentEngine.initialise] has not yet been called.
         */
        fun getInstance(): SPConsentEngine = engine ?: throw Exception("Unable to access the SPConsentEngine. " +
                "Ensure that SPConsentEngine.initialise() has been called before attempting to access the engine.")

        /**
         * Suspending initializer for use in coroutine contexts.
         *
         * Returns the existing engine if the SDK has already been initialised.
         *
         * @param appContext Application context.
         * @param key Authentication credentials for API calls.
         * @return A [SPDataMessage] holding the engine on success.
         */
        suspend fun initialise(appContext: Context, key: SPAuthKey): SPDataMessage<SPConsentEngine> {
            // An existing engine is returned without looking at the key, so a second call with
            // different credentials still gets the first engine.
            engine?.let {
                return SPDataMessage(data = it, msg = Strings.sdkInitialised())
            }

            // The engine is published only after a 200 result, so a failed attempt leaves
            // isReady() false and getInstance() throwing, and a retry builds a new engine.
            val tempEngine = SPConsentEngineImpl()
            val result = tempEngine.initialise(appContext, key)
            if (result.code == 200) {
                engine = tempEngine
                return SPDataMessage(code = result.code, data = tempEngine, msg = result.msg)
            }

            return SPDataMessage(code = result.code, msg = result.msg)
        }

        /**
         * Returns `true` if the SDK has been initialized and is ready to use.
         */
        fun isReady() = engine != null

        // ----------------- Async Listeners -----------------
        private val consentEventsData: LinkedHashMap<Int, MutableLiveData<SPDataMessage<SPConsentEvent>>> = linkedMapOf()

        // Returns the live map rather than a copy, so SDK code and getConsentEventsData(code)
        // callers see the same LiveData objects.
        internal fun getConsentEventsData(): MutableMap<Int, MutableLiveData<SPDataMessage<SPConsentEvent>>> = consentEventsData

        /**
         * Get LiveData which report events throughout the lifecycle of the SDK
         */
        fun getConsentEventsData(code: Int): LiveData<SPDataMessage<SPConsentEvent>> {
            // Created lazily per code; repeated calls with the same code return the same instance,
            // so every observer of that code receives the same events.
            if (consentEventsData[code] == null) consentEventsData[code] = MutableLiveData()
            return consentEventsData[code]!!
        }

        // Drops the whole entry, not just this owner's observers, so other owners still attached
        // to the old LiveData stop getting events through the map; the next
        // getConsentEventsData(code) creates a fresh one.
        fun removeConsentEventData(owner: LifecycleOwner, code: Int) {
            consentEventsData[code]?.removeObservers(owner)
            consentEventsData.remove(code)
        }

        // ----------------- Listeners -----------------
        private val listeners: LinkedHashMap<Int, SPConsentEventListener?> = linkedMapOf()

        // Returns the live map; values may be null because addListener accepts null and still
        // keeps the code as a key.
        internal fun getListeners(): MutableMap<Int, SPConsentEventListener?> = listeners

        // Registering the same code again replaces the earlier listener.
        fun addListener(code: Int, listener: SPConsentEventListener?) {
            listeners[code] = listener
        }

        fun removeListener(code: Int) {
            listeners.remove(code)
        }
        // ----------------- /Listeners -----------------

        internal fun clearEngine() {
            // Only the engine reference is cleared; registered listeners and event LiveData in
            // this companion are kept.
            engine = null
        }
    }
}
