package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.Strings

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface SPConsentEngine {
    companion object {
        /**
         * Set only by initialise after a 200 result, and reset to null by clearEngine.
         */
        private var instance: SPConsentEngineImpl? = null
        /**
         * Keyed by a code the caller chooses. Entries are created on demand by
         * getConsentEventsData and are never removed in this class.
         */
        internal val consentEventsData: MutableMap<Int, MutableLiveData<SPDataMessage<SPConsentEvent>>> =
            linkedMapOf()
        /**
         * Null listeners may be stored; removeListener deletes the key instead.
         */
        internal val listeners: MutableMap<Int, SPConsentEventListener?> = linkedMapOf()

        /**
         * Get the SPConsentEngine instance.
         *
         * @return instance of the SPConsentEngine
         */
        fun getInstance(): SPConsentEngine {
            if (instance != null)
                return instance!!

            // Throws rather than returning null, so callers should check isReady first.
            throw Exception("Unable to access the SPConsentEngine. Ensure that SPConsentEngine.initialise() has been called before attempting to access the engine.")
        }

        /**
         * Initialises the SPConsentEngine using auth key provided.
         *
         * @param appContext app context
         * @param key app auth key
         *
         * @return message result, 200 if init success with data containing the [SPConsentEngine] otherwise null
         */
        fun initialise(appContext: Context, key: SPAuthKey): SPDataMessage<SPConsentEngine?> {
            // Later calls skip validation and initialisation, and any new key is ignored. They
            // return the existing engine with the default code 200.
            if (instance == null) {
                // This local shadows the companion property, so Companion.instance below refers to
                // the stored engine.
                val instance = SPConsentEngineImpl()
                val initResult = instance.initialise(appContext, key)
                // Only a 200 result publishes the engine. On failure instance stays null, so
                // initialise can be called again.
                return if (initResult.code == 200) {
                    Companion.instance = instance
                    SPDataMessage(instance, initResult.code, initResult.msg)
                } else {
                    SPDataMessage(null, initResult.code, initResult.msg)
                }
            }
            return SPDataMessage(
                Companion.instance,
                msg = Strings.sdkInitialised()
            )
        }

        /**
         * Check whether the SDK has been initialised successfully and ready to be used.
         *
         * @return true if is ready otherwise false
         */
        fun isReady(): Boolean {
            return instance != null
        }

        /**
         * Get the live data of [SPDataMessage<SPConsentEvent>], if the live data doesn't exist
         * it will be created.
         *
         * @param code the key associated with the live data.
         *
         * @return LiveData<SPDataMessage<SPConsentEvent>>
         */
        fun getConsentEventsData(code: Int): LiveData<SPDataMessage<SPConsentEvent>> {
            // The local only tests whether an entry exists. Every caller with the same code gets
            // the one stored MutableLiveData.
            var liveData = consentEventsData[code]  // mutable live data.
            if (liveData == null) {
                consentEventsData[code] = MutableLiveData()
            }

            return consentEventsData[code]!!
        }

        fun addListener(code: Int, listener: SPConsentEventListener?) {
            // Replaces any listener already registered under the same code.
            listeners[code] = listener
        }

        fun removeListener(code: Int) {
            listeners.remove(code)
        }

        internal fun clearEngine() {
            // Drops only the engine; event LiveData and listeners are kept for the next
            // initialise.
            instance = null
        }
    }

    /**
     * Get the client id associated with the consent for the provided application id.
     *
     * @return message result, containing the client Id as the [SPDataMessage.data] if the
     *  request was successful.
     */
    fun getClientId(applicationId: String): SPDataMessage<String>

    /**
     * Get the consent status for a specified application and return a [SPDataMessage<SPConsentStatus>].
     *
     * @return [SPDataMessage<SPConsentStatus>] object for the specified application ID.
     */
    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus?>

    /**
     * Get the consent data for a specified application and return a [SPDataMessage<List<SPConsentData>>].
     *
     * @return [SPDataMessage<List<SPConsentData>>] object that contains the collected consent data for the specified application ID.
     */
    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>?>

    /**
     * Retrieve a package with a package id matching the provided ID for the specified application.
     *
     * @param packageId the id of the package to be retrieved.
     * @param applicationId the application ID for which the package applies
     * @return the package that matches the provided ID for the specified application ID, wrapped in [SPDataMessage].
     */
    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage?>

    /**
     * Clear the repository session and reset the consent engine to an uninitialised state.
     */
    fun clearSession()
}
