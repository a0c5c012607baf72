/*
 * Bridges cross-platform callers to the consent SDK. Most operations take a JSON payload or an
 * Activity and pass them to a bridge call object, which withContext runs as its block. Data and
 * tracking calls run on Dispatchers.IO, and banner calls run on Dispatchers.Main. Log
 * configuration and listener registration run inline. Listener calls reach the shared eventHandler
 * field, so they act only once that field has been set.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.cross_platform.support.configure
import ai.beltelor.mobileconsent.cross_platform.support.logConfigs
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.cross_platform.support.optEventCode
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.SPLogger

import android.app.Activity
import android.content.Context

import bridge.ClearSessionCall
import bridge.EngineInitializer
import bridge.GetClientIdCall
import bridge.GetCollectedConsentInfoCall
import bridge.GetConsentRecollectionReasonCall
import bridge.GetConsentStatusCall
import bridge.GetLastConsentedAtCall
import bridge.GetLocaleCall
import bridge.PackageQuery
import bridge.ShowConsentBannerCall
import bridge.ShowBravoVelCall
import bridge.ShowSecondaryBannerCall

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SPPlatformHandler {

    /**
     * While this is null, addListener and removeListener skip registration but still return 200.
     */
    internal var eventHandler: SPPlatformEventHandler? = null

    // util calls
    suspend fun setLogsConfig(payload: JSONObject?): SPMessage {

        // This is the 200 reply returned after every config has been applied.
        val invalidLogConfig = SPMessage(200, "")

        // A null payload or a null result from logConfigs() goes to the elvis branch and yields
        // MALFORMED_LOG_CONFIG_JSON. An empty list applies nothing and still returns 200. The
        // return inside let leaves the function, so the elvis branch handles only null.
        return payload?.logConfigs()?.let { effectiveNulleableLogConfigs ->

            effectiveNulleableLogConfigs.forEach { config ->
                SPLogger.configure(config)
            }

            return invalidLogConfig
        } ?: SPPlatformError.MALFORMED_LOG_CONFIG_JSON.invalidArgsMsg()
    }


    /**
     * EngineInitializer gets this handler, the raw payload, the event handler and the context, and
     * runs on IO so initialisation stays off the main thread.
     */
    suspend fun initialiseSDK(
        appContext: Context, payload: JSONObject?, eventHandler: SPPlatformEventHandler
    ): SPDataMessage<SPConsentEngine> =
        withContext(
            Dispatchers.IO,
            EngineInitializer(
                handler = this@SPPlatformHandler,
                json = payload,
                eventHandler = eventHandler,
                context = appContext
            )
        )

    //region :: Getters
    suspend fun getLocale(payload: JSONObject?): SPDataMessage<String> =
        withContext(Dispatchers.IO, GetLocaleCall(payload))

    /**
     * Each getter runs its call object on IO and returns that object's SPDataMessage unchanged.
     */
    suspend fun getConsentStatus(payload: JSONObject?): SPDataMessage<SPConsentStatus> =
        withContext(Dispatchers.IO, GetConsentStatusCall(payload))

    suspend fun getLastConsentedAt(payload: JSONObject?): SPDataMessage<Long> =
        withContext(Dispatchers.IO, GetLastConsentedAtCall(payload))


    suspend fun getConsentRecollectionReason(payload: JSONObject?): SPDataMessage<SPConsentRecollectionReason?> =
        withContext(Dispatchers.IO, GetConsentRecollectionReasonCall(payload))
    //endregion

    //region :: UI actions
    suspend fun displayConsentBanner(activity: Activity?): SPMessage =
        withContext(Dispatchers.Main, ShowConsentBannerCall(activity))

    /**
     * Banner calls run on Main because they display UI. The possibly null activity is passed
     * through unchecked.
     */
    suspend fun displaySecondaryBanner(activity: Activity?): SPMessage =
        withContext(Dispatchers.Main, ShowSecondaryBannerCall(activity))

    suspend fun displayBravoVel(activity: Activity?, payload: JSONObject?): SPMessage =
        withContext(Dispatchers.Main, ShowBravoVelCall(activity, payload))

    //endregion

    //region :: Trackings
    suspend fun getClientId(payload: JSONObject?): SPDataMessage<String> =
        withContext(Dispatchers.IO, GetClientIdCall(payload))


    /**
     * The package is nullable in the reply type, so a successful message can still carry no
     * package.
     */
    suspend fun getPackage(payload: JSONObject?): SPDataMessage<SPMobilePackage?> =
        withContext(Dispatchers.IO, PackageQuery(payload))


    suspend fun getCollectedConsentInfo(payload: JSONObject?): SPDataMessage<List<SPConsentData>?> =
        withContext(Dispatchers.IO, GetCollectedConsentInfoCall(payload))
    //endregion

    //region :: Listeners
    // Listeners
    suspend fun addListener(payload: JSONObject?): SPMessage? {

        // The app id is checked before the event code, so a payload that is bad in both reports
        // only the app-id error. A null payload gives a null app id, which isNullOrBlank treats as
        // invalid.
        val appId = payload?.optApplicationId()
        if (appId.isNullOrBlank()) return SPPlatformError.ADD_LISTENER_WITH_MALFORMED_APP_ID.invalidArgsMsg()

        // A missing or unparseable event code returns its own error before anything is registered.
        val eventCode = payload?.optEventCode()
            ?: return SPPlatformError.ADD_LISTENER_WITH_MALFORMED_EVENT_CODE.invalidArgsMsg()
        eventHandler?.addListener(appId, eventCode)

        return SPMessage(200, "")
    }


    /**
     * Removal needs only the event code, so listeners are removed by code regardless of app id.
     */
    suspend fun removeListener(payload: JSONObject?): SPMessage? {

        val eventCode = payload?.optEventCode()
            ?: return SPPlatformError.REMOVE_LISTENER_WITH_MALFORMED_EVENT_CODE.invalidArgsMsg()
        eventHandler?.removeListener(eventCode)

        return SPMessage(200, "")
    }
    //endregion

    suspend fun clearSession(): SPMessage =
        withContext(Dispatchers.IO, ClearSessionCall())
}
