/*
 * Bridges calls from a cross-platform layer to SPConsentEngine. It reads IDs and event codes out
 * of a JSON payload and returns the engine's message objects unchanged. Engine queries and session
 * clearing run on Dispatchers.IO, while the three display calls run on Dispatchers.Main because
 * they take an Activity. initialiseSDK must run first, since it stores the SPPlatformEventHandler
 * that addListener and removeListener later use. The listener calls check the payload themselves
 * and return an invalid-arguments message instead of reaching the engine.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.cross_platform.support.optEventCode
import ai.beltelor.mobileconsent.cross_platform.support.optPackageId
import ai.beltelor.mobileconsent.cross_platform.support.optSecondaryApplicationId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

import android.app.Activity
import android.content.Context

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/*

Abstract:
Class that handles platform implementations across different development frameworks.

Using awaits on context, that will resume automatically once the completion block was executed.

*/

object SPPlatformHandler {
    /**
     * Set by initialiseSDK and read by the listener methods; while it is null, those methods skip
     * registration but still return 200.
     */
    private var eventHandler: SPPlatformEventHandler? = null

    suspend fun initialiseSDK(
        appContext: Context,
        payload: JSONObject?,
        eventHandler: SPPlatformEventHandler
    ): SPDataMessage<SPConsentEngine> = withContext(Dispatchers.IO) {
        // Stored before engine initialisation, so the handler is kept even when initialise returns
        // an error message.
        this@SPPlatformHandler.eventHandler = eventHandler
        // A null payload passes null IDs, while a payload lacking the keys passes optString's
        // default for a missing key.
        SPConsentEngine.initialise(appContext, payload?.optApplicationId(), payload?.optSecondaryApplicationId())
    }

    suspend fun getConsentStatus(
        payload: JSONObject?
    ): SPDataMessage<SPConsentStatus> = withContext(Dispatchers.IO) { SPConsentEngine.getConsentStatus(payload?.optApplicationId()) }

    suspend fun getLocale(
        payload: JSONObject?
    ): SPDataMessage<String> = withContext(Dispatchers.IO) { SPConsentEngine.getLocale(payload?.optApplicationId()) }

    suspend fun displayConsentBanner(
        activity: Activity?
    ): SPMessage = withContext(Dispatchers.Main) { SPConsentEngine.displayConsentBanner(activity) }

    suspend fun displaySecondaryBanner(
        activity: Activity?
    ): SPMessage = withContext(Dispatchers.Main) { SPConsentEngine.displaySecondaryBanner(activity) }

    suspend fun displayBravoVel(
        activity: Activity?,
        payload: JSONObject?
    ): SPMessage = withContext(Dispatchers.Main) { SPConsentEngine.displayBravoVel(activity, payload?.optApplicationId()) }

    suspend fun getClientId(
        payload: JSONObject?
    ): SPDataMessage<String> = withContext(Dispatchers.IO) { SPConsentEngine.getClientId(payload?.optApplicationId()) }

    suspend fun getPackage(
        payload: JSONObject?
    ): SPDataMessage<SPMobilePackage> = withContext(Dispatchers.IO) { SPConsentEngine.getPackage(payload?.optApplicationId(), payload?.optPackageId()) }

    suspend fun getCollectedConsentInfo(
        payload: JSONObject?
    ): SPDataMessage<List<SPConsentData>> = withContext(Dispatchers.IO) { SPConsentEngine.getCollectedConsentInfo(payload?.optApplicationId()) }

    suspend fun addListener(
        payload: JSONObject?
    ): SPMessage {
        val applicationId = payload?.optApplicationId()
        // Catches a null payload and a missing or whitespace-only applicationId alike, because
        // optString returns a blank default for an absent key.
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.ADD_LISTENER_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        // Only an Int eventCode passes, so a string such as "3" or a fractional number like 3.5
        // yields null and this error.
        val eventCode = payload?.optEventCode() ?: return SPPlatformError.ADD_LISTENER_WITH_MALFORMED_EVENT_CODE.invalidArgsMsg()
        eventHandler?.addListener(applicationId, eventCode)
        return SPMessage(HttpURLConnection.HTTP_OK, "")
    }

    suspend fun removeListener(
        payload: JSONObject?
    ): SPMessage {
        // Unlike addListener, no applicationId is needed, because removal is keyed by event code
        // alone.
        val eventCode = payload?.optEventCode() ?: return SPPlatformError.REMOVE_LISTENER_WITH_MALFORMED_EVENT_CODE.invalidArgsMsg()
        eventHandler?.removeListener(eventCode)
        return SPMessage(HttpURLConnection.HTTP_OK, "")
    }

    suspend fun clearSession(): SPMessage = withContext(Dispatchers.IO) { SPConsentEngine.clearSession() }
}
