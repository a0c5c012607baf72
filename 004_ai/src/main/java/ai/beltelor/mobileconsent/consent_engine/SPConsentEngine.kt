package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.Strings
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * `SPConsentEngine` is the core engine responsible for managing and interacting with the
 * BelteLor consent management system. Acts as the content delivery engine for all
 * information and events regarding a particular application.
 *
 * ### Overview:
 * - The `SPConsentEngine` handles tasks such as retrieving client IDs, locale, consent status,
 *   and displaying consent-related UI components like the consent banner or preference center.
 * - It also provides access to information regarding GCM and manages
 *   the consent type and event listeners.
 *
 * Example usage:
 * ```
 * val result = SPConsentEngine.initialise(context, authKey)
 * val consentEngine = result.data
 * if (consentEngine != null) {
 *     val clientId = consentEngine.getClientId(applicationId)
 *     val locale = consentEngine.getLocale(applicationId)
 *     val consentStatus = consentEngine.getConsentStatus(applicationId)
 *
 *     // Example of showing a consent banner
 *     val bannerResult = consentEngine.showConsentBanner(activityContext)
 * }
 * ```
 *
 * ## Methods & APIs:
 * - `initialise(context, key)` - Initializes the SPConsentEngine with the provided context and authentication key.
 * - `getClientId(applicationId)` - Retrieves the client ID associated with the given application ID.
 * - `getLocale(applicationId)` - Retrieves the locale for the given application ID.
 * - `getConsentStatus(applicationId)` - Retrieves the consent status for the given application ID.
 * - `getCollectedConsentInfo(applicationId)` - Retrieves a list of consent data for the given application ID.
 * - `getPackage(packageId, applicationId)` - Retrieves the package information for a given package ID and application ID.
 * - `showConsentBanner(activityContext)` - Displays the consent banner for the specified activity context.
 * - `showSecondaryBanner(activityContext)` - Displays the secondary banner to the user.
 * - `showBravoVel(context, applicationId)` - Displays the preference center for a given application ID.
 * - `isGCMEnabled()` - Checks whether GCM is enabled.
 * - `getAppliedGCMData()` - Retrieves the GCM mapping data that are applied to the application.
 * - `getGCMData()` - Retrieves all GCM mapping data.
 * - `getConsentType(applicationId)` - Retrieves the consent type associated with the given application ID.
 *
 * ### Notes:
 * - The engine supports listeners for consent events and observable live data events.
 *
 * @see SPConsentEngineImpl for the implementation of the engine's functionality.
 * @see SPAuthKey for managing authentication keys.
 */
 public interface SPConsentEngine {
    /**
     * Retrieves the client ID associated with the given application ID.
     *
     * This method is used to obtain the client ID, which is typically a unique identifier
     * for a client in the context of a given application. The result is returned as an
     * `SPDataMessage` containing the client ID.
     *
     * @param applicationId The ID of the application for which the client ID is requested.
     * @return An `SPDataMessage` containing the client ID string.
     *
     * Example usage:
     * ```
     * val clientIdMessage = consentEngine.getClientId("applicationId")
     * if (clientIdMessage.code == SUCCESS) {
     *     val clientId = clientIdMessage.data
     *     // Use the client ID here
     * } else {
     *     // Handle the error
     * }
     * ```
     */
     fun getClientId(applicationId: String): SPDataMessage<String>

    /**
     * Retrieves the locale associated with the given application ID.
     *
     * This method is used to obtain the locale, which represents the current language for the
     * given application ID. The result is returned as an `SPDataMessage` containing the locale.
     *
     * @param applicationId The ID of the application for which the locale is requested.
     * @return An `SPDataMessage` containing the locale string.
     *
     * Example usage:
     * ```
     * val localeMessage = consentEngine.getLocale("applicationId")
     * if (localeMessage.code == SUCCESS) {
     *     val locale = localeMessage.data
     *     // Use the locale here
     * } else {
     *     // Handle the error
     * }
     * ```
     */
     fun getLocale(applicationId: String): SPDataMessage<String>

    /**
     * Retrieves the consent status for the given application ID.
     *
     * This method is used to obtain the consent status for a given application ID. The result
     * is returned as an `SPDataMessage` containing the consent status.
     *
     * @param applicationId The ID of the application for which the consent status is requested.
     * @return An `SPDataMessage` containing the consent status of type `SPConsentStatus`.
     *
     * Example usage:
     * ```
     * val consentStatusMessage = consentEngine.getConsentStatus("applicationId")
     * if (consentStatusMessage.code == SUCCESS) {
     *     val consentStatus = consentStatusMessage.data
     *     // Use the consent status here
     * } else {
     *     // Handle the error
     * }
     * ```
     */
     fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>

    /**
     * Retrieves the list of collected consent data for the given application ID.
     *
     * This method fetches the consent data that has been collected for a specific application.
     * It returns a list of `SPConsentData` objects wrapped in an `SPDataMessage`.
     *
     * @param applicationId The ID of the application for which the collected consent info is requested.
     * @return `SPDataMessage<List<SPConsentData>>` - A result containing the list of consent data
     *         or an error message if the operation failed.
     *
     * Example:
     * ```
     * val result = consentEngine.getCollectedConsentInfo("applicationId")
     * if (result.code == SPMessage.SUCCESS) {
     *     val consentDataList = result.data
     *     // Use the consentDataList here
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>>

    /**
     * Retrieves the package information based on the provided package ID and application ID.
     *
     * This method fetches the package data associated with a specific package ID and application ID.
     * It returns an `SPDataMessage` containing the `SPMobilePackage` data.
     *
     * @param packageId The ID of the package for which data is requested.
     * @param applicationId The ID of the application associated with the package.
     * @return `SPDataMessage<SPMobilePackage>` - A result containing the mobile package data
     *         or an error message if the operation failed.
     *
     * Example:
     * ```
     * val result = consentEngine.getPackage("packageId", "applicationId")
     * if (result.code == SPMessage.SUCCESS) {
     *     val packageData = result.data
     *     // Use the packageData here
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage>

    /**
     * Displays the consent banner to the user.
     *
     * This method is used to show the consent banner in the provided activity context.
     *
     * @param activityContext The context of the current activity where the consent banner
     * will be displayed.
     * @return `SPMessage` - Returns a message indicating the success or failure of the operation.
     *
     * Example:
     * ```
     * val result = consentEngine.showConsentBanner(activityContext)
     * if (result.code == SPMessage.SUCCESS) {
     *     // Handle success
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun showConsentBanner(activityContext: Context): SPMessage
    /**
     * Displays the secondary banner to the user.
     *
     * This method is responsible for showing the secondary banner to the user in the provided
     * activity context.
     *
     * @param activityContext The context of the current activity where the secondary banner
     * will be displayed.
     * @return `SPMessage` - Returns a message indicating the success or failure of the operation.
     *
     * Example:
     * ```
     * val result = consentEngine.showSecondaryBanner(activityContext)
     * if (result.code == SPMessage.SUCCESS) {
     *     // Handle success
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun showSecondaryBanner(activityContext: Context): SPMessage

    /**
     * Displays the preference center for the given application ID.
     *
     * This method displays the consent preference center UI for the specified application.
     *
     * @param context The context of the current activity or application.
     * @param applicationId The ID of the application for which the preference center is shown.
     * @return `SPMessage` - Returns a message indicating the success or failure of the operation.
     *
     * Example:
     * ```
     * val result = consentEngine.showBravoVel(context, "applicationId")
     * if (result.code == SPMessage.SUCCESS) {
     *     // Handle success
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun showBravoVel(context: Context, applicationId: String): SPMessage

    /**
     * Checks if GCM is enabled.
     *
     * This method verifies whether GCM is currently enabled for the application. It returns
     * a `SPDataMessage` containing a boolean value indicating the status of GCM.
     *
     * @return `SPDataMessage<Boolean>` - A result containing a boolean indicating whether GCM is enabled.
     *
     * Example:
     * ```
     * val result = consentEngine.isGCMEnabled()
     * if (result.code == SPMessage.SUCCESS) {
     *     val isEnabled = result.data
     *     // Handle isEnabled value
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun isGCMEnabled(): SPDataMessage<Boolean>

    /**
     * Retrieves the applied GCM data.
     *
     * This method fetches the GCM mapping data that is applied to the application.
     * It returns an `SPDataMessage` containing an `SPAppliedGCMData` object.
     *
     * @return `SPDataMessage<SPAppliedGCMData>` - A result containing the applied GCM data
     *         or an error message if the operation failed.
     *
     * Example:
     * ```
     * val result = consentEngine.getAppliedGCMData()
     * if (result.code == SPMessage.SUCCESS) {
     *     val appliedGCMData = result.data
     *     // Use appliedGCMData here
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData>

    /**
     * Retrieves the GCM data for the application.
     *
     * This method fetches the available GCM data. It returns an `SPDataMessage`
     * containing a list of `GoogleConsentData` objects which represent the GCM mapping details.
     *
     * @return `SPDataMessage<List<GoogleConsentData>>` - A result containing the GCM data
     *         or an error message if the operation failed.
     *
     * Example:
     * ```
     * val result = consentEngine.getGCMData()
     * if (result.code == SPMessage.SUCCESS) {
     *     val gcmDataList = result.data
     *     // Use gcmDataList here
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun getGCMData(): SPDataMessage<List<GoogleConsentData>>

    /**
     * Retrieves the consent type for the given application ID.
     *
     * This method fetches the consent type (`SPConsentType`) associated with the specified application ID.
     * It returns an `SPDataMessage` containing the consent type.
     *
     * @param applicationId The ID of the application for which the consent type is requested.
     * @return `SPDataMessage<SPConsentType>` - A result containing the consent type
     *         or an error message if the operation failed.
     *
     * Example:
     * ```
     * val result = consentEngine.getConsentType("applicationId")
     * if (result.code == SPMessage.SUCCESS) {
     *     val consentType = result.data
     *     // Use consentType here
     * } else {
     *     // Handle error
     * }
     * ```
     */
     fun getConsentType(applicationId: String): SPDataMessage<SPConsentType>

    fun clearSession()
    /**
     * State in this companion is process-wide: one engine, one event-data map and one listener map
     * per process.
     */
    public companion object {
        // Set only after a successful initialise and reset by clearEngine. A non-null value is
        // what isReady reports.
        private var impl: SPConsentEngineImpl? = null

        public val instance: SPConsentEngine
            get() {
                if (impl == null) {
                    // Accessing instance before a successful initialise, or after clearEngine,
                    // throws rather than returning null.
                    throw Exception("Unable to access the SPConsentEngine. Ensure that SPConsentEngine.initialise() has been called before attempting to access the engine.")
                }
                return impl!!
            }

        /**
         * Initializes the Consent Engine with the provided application context and authentication key.
         * This is a key event and must be invoked by the developer as early as possible within the app's
         * lifecycle. Failure to initialize the engine before accessing any of the engine's APIs or
         * functions will result in an error.
         *
         * ### Result:
         * On successful initialization the returned `SPDataMessage` carries a reference to the
         * initialized `SPConsentEngine` instance, which can then be used for further operations like
         * showing consent banners or fetching consent data.
         *
         * ```
         * val result = SPConsentEngine.initialise(context, authKey)
         * val engine = result.data
         * ```
         *
         * If the SDK is already initialized, the existing engine is returned together with a message
         * saying so. If initialization fails, the returned `SPDataMessage` holds no engine and carries
         * the error code and message.
         *
         * @param appContext The context of the application or activity being used to initialize the SDK.
         * @param key The authentication key that is used to authorize the SDK's access to resources.
         *
         * @see [SPAuthKey] for obtaining the required authentication key for initialization.
         */
        public suspend fun initialise(
            appContext: Context,
            key: SPAuthKey,
        ): SPDataMessage<SPConsentEngine> {
            // An existing engine is returned as it is. The context and key passed to this call are
            // not used, and initialise is not run again.
            if (impl != null) {
                return SPDataMessage(
                    impl,
                    msg = Strings.sdkInitialised()
                )
            }

            // Kept in a local until it reports success, so impl never holds an engine whose
            // initialise failed, and a failed call can simply be retried.
            val tempImpl = SPConsentEngineImpl()
            val message = tempImpl.initialise(appContext, key)

            // Only code 200 counts as success. Any other code leaves impl null and returns a
            // message with no engine.
            if (message.code == 200) {
                impl = tempImpl
                return SPDataMessage(impl, message.code, msg = message.msg)
            } else {
                // No engine is attached, so callers must check the code before using data.
                return SPDataMessage(code = message.code, msg = message.msg)
            }
        }

        /**
         * Checks whether the SPConsentEngine has been successfully initialised and is ready for use.
         *
         * This property returns `true` if the engine has been initialised via `SPConsentEngine.initialise(...)`
         * and is ready for further operations. If the engine has not been initialised yet, it returns `false`.
         *
         * Note: The engine should be initialised before attempting any operations related to consent management.
         */
        public val isReady: Boolean
            get() = impl != null

        // Keyed by a caller-chosen code. Each code maps to one LiveData shared by every observer
        // that asks for that code.
        internal val consentEventsData: MutableMap<Int, MutableLiveData<SPDataMessage<SPConsentEvent?>>> =
            mutableMapOf()
        // Holds at most one listener per code, and a null value can be stored under a code.
        internal val listeners: MutableMap<Int, SPConsentEventListener?> = mutableMapOf()

        /**
         * Retrieves the consent event data associated with a given status code.
         *
         * This method returns a `LiveData` object containing an `SPDataMessage` with an `SPConsentEvent` object.
         * It manages consent-related event data by storing and retrieving it from the `consentEventsData` map.
         *
         * @param code The status code for which the consent event data is requested.
         * @return A `LiveData` object that provides an `SPDataMessage<SPConsentEvent>` object containing the consent event data.
         */
        public fun getConsentEventsData(code: Int): LiveData<SPDataMessage<SPConsentEvent?>> {
            // Created lazily on first request, so observing a code never yields null. Repeated
            // calls with the same code return the same LiveData.
            if (consentEventsData[code] == null) {
                consentEventsData[code] = MutableLiveData<SPDataMessage<SPConsentEvent?>>()
            }
            return consentEventsData[code]!!
        }

        /**
         * Removes the consent event data observer associated with the given status code and lifecycle owner.
         *
         * This method ensures that the observer is properly removed when the associated lifecycle owner
         * is no longer in an active state, preventing memory leaks. It also removes the consent event
         * data from the `consentEventsData` map.
         *
         * @param owner The `LifecycleOwner` that is managing the observation of consent data.
         * @param code The status code associated with the consent event data.
         */
        public fun removeConsentEventData(owner: LifecycleOwner, code: Int) {
            // Only observers registered by this owner are removed, but the whole entry is dropped.
            // Observers of other owners stay attached to the removed LiveData, and the next
            // getConsentEventsData(code) creates a new one.
            if (consentEventsData[code] != null) {
                consentEventsData[code]!!.removeObservers(owner)
                consentEventsData.remove(code)
            }
        }

        /**
         * Adds a listener to a consent event associated with the given status code.
         *
         * This method allows you to register a listener for changes in consent event data, which will
         * be stored and executed for the specified consent event code.
         *
         * @param code The status code used to identify the consent event.
         * @param listener An instance of `SPConsentEventListener` that will be notified of consent-related events.
         */
        public fun addListener(code: Int, listener: SPConsentEventListener?) {
            // Replaces any listener already registered under this code. Passing null keeps the key
            // with a null value rather than removing it.
            listeners[code] = listener
        }

        /**
         * Removes a registered listener from the consent event associated with the given status code.
         *
         * This method unregisters a listener from the specified consent event, preventing further
         * notifications for that event after the listener is removed.
         *
         * @param code The status code used to identify the consent event from which the listener should be removed.
         */
        public fun removeListener(code: Int) {
            // Removing a code that was never added does nothing.
            listeners.remove(code)
        }

        // Only drops the engine reference: isReady becomes false, instance throws, and the next
        // initialise builds a new engine. Event data and listeners are left in place.
        internal fun clearEngine() {
            impl = null
        }
    }
}
