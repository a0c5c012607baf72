/*
 * Declares the consent engine's query and UI operations and keeps one shared implementation in the
 * companion object. The companion stores that implementation only after initialise returns code
 * 200, and mirrors it into EngineStore. getInstance throws until then, and again after
 * clearSession. Listener and LiveData calls pass straight to SPConsentEngineImpl's companion, so
 * they do not require an engine to exist. clearSession increments a generation counter, which lets
 * code tell events from before a clear apart from those after it.
 */
package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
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

interface SPConsentEngine {

    fun getClientId(applicationId: String): SPDataMessage<String>

    fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>

    fun getConsentRecollectionReason(applicationId: String): SPDataMessage<SPConsentRecollectionReason?>

    fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>?>

    fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage?>

    /**
     * Show the consent banner.
     * @param activityContext - Context of the application.
     */
    fun showConsentBanner(activityContext: Context): SPMessage

    /**
     * Show the secondary consent banner.
     * @param activityContext - Context of the application.
     */
    fun showSecondaryBanner(activityContext: Context): SPMessage

    /**
     * Show the preference centre.
     * @param context - Context of the application.
     * @param applicationId of the application for which the preference centre is required.
     */
    fun showBravoVel(context: Context, applicationId: String): SPMessage

    fun isGCMEnabled(): SPDataMessage<Boolean>

    fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData>

    fun getGCMData(): SPDataMessage<List<GoogleConsentData>>

    fun getConsentType(applicationId: String): SPDataMessage<SPConsentType>

    fun getLastConsentedAt(applicationId: String): SPDataMessage<Long>

    companion object {
        // Set only by a successful initialise and reset to null by clearSession.
        private var engine: SPConsentEngineImpl? = null

        // Bumped by clearSession; events fired before it and delivered after it are dropped.
        @Volatile
        private var sessionGeneration = 0

        fun isReady(): Boolean = engine != null

        // Throws rather than returning null, so callers that cannot be sure should check isReady
        // first.
        fun getInstance(): SPConsentEngine = engine ?: throw Exception(
            "Unable to access the SPConsentEngine. " +
                "Ensure that SPConsentEngine.initialise() has been called before attempting to access the engine."
        )

        // When an engine already exists it is returned as is, and the key is not checked again.
        // Any code other than 200, for example 401, returns that message with no engine and stores
        // nothing, so a later call builds a fresh SPConsentEngineImpl.
        suspend fun initialise(appContext: Context, key: SPAuthKey): SPDataMessage<SPConsentEngine> {

            if (engine != null) return SPDataMessage(engine, msg = Strings.sdkInitialised())

            val impl = SPConsentEngineImpl()
            val res = impl.initialise(appContext, key)

            if (res.code == 200) {
                // The engine is stored here and in EngineStore, so both see the same instance
                // until clearSession resets both.
                engine = impl;
                EngineStore.setEngine(impl)
                return SPDataMessage<SPConsentEngine>(impl, res.code, res.msg)
            }
            return SPDataMessage(code = res.code, msg = res.msg)
        }

        fun getLocale(applicationId: String): SPDataMessage<String> =
            SPConsentEngineImpl.getLocale(applicationId)

        fun addListener(code: Int, listener: SPConsentEventListener?): Unit =
            SPConsentEngineImpl.addListener(code, listener)

        fun removeListener(code: Int) = SPConsentEngineImpl.removeListener(code)

        // Drops both engine references before bumping the generation, then lets
        // SPConsentEngineImpl clear its own state. The flag is passed through unchanged.
        fun clearSession(autoRemoveListenersAndObservers: Boolean = true) {
            this.engine = null
            EngineStore.setEngine(null)
            sessionGeneration++
            SPConsentEngineImpl.clearSession(autoRemoveListenersAndObservers)
        }

        // A caller can record this value when an event fires and compare it at delivery. A
        // different value means clearSession ran in between, so the event belongs to an old
        // session.
        internal fun currentSessionGeneration(): Int = sessionGeneration

        // Builds a new map on every read, leaving out codes whose stored listener is null.
        internal val listeners: Map<Int, SPConsentEventListener> get() =
            SPConsentEngineImpl.listeners.mapNotNull { (code, listener) -> listener?.let { code to it } }.toMap()

        fun getConsentEventsData(code: Int): LiveData<SPDataMessage<SPConsentEvent>> =
            SPConsentEngineImpl.getConsentEventsData(code)

        fun removeConsentEventData(owner: LifecycleOwner, code: Int) =
            SPConsentEngineImpl.removeConsentEventData(owner, code)

        // Exposes SPConsentEngineImpl's map as it stands, with no copy or filtering.
        internal val consentEventsData: Map<Int, MutableLiveData<SPDataMessage<SPConsentEvent>>>
            get() = SPConsentEngineImpl.consentEventsData
    }
}
