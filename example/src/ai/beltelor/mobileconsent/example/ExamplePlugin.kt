/*
 * Stands in for a cross-platform plugin. call turns a method name into an SPPlatformMethod by
 * dropping underscores and ignoring case ("getConsentStatus" becomes GET_CONSENT_STATUS), parses
 * the payload and passes both, along with a result sink, to SPPlatformExecutor.dispatch. The
 * lambda given to dispatch runs the matching SPPlatformHandler call and converts its reply to
 * JSON. The emitted and answers lists live for the whole process and are shared by every call;
 * ExampleRun waits for an answer by watching answers grow past its size before the call.
 */
package ai.beltelor.mobileconsent.example

import ai.beltelor.mobileconsent.cross_platform.platform.BasePlatformEventHandler
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformExecutor
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformHandler
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformMethod
import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult
import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject

import android.app.Activity

import org.json.JSONArray
import org.json.JSONObject

/**
 * The host plugin's part of a cross-platform app: its event handler prints (and keeps) the JSON the SDK asks it
 * to emit, and [call] runs one bridge method with a JSON payload through SPPlatformExecutor, printing the JSON
 * answer that arrives through SPPlatformResult.
 */
internal object ExamplePlugin {

    /**
     * Every message the SDK emits, in arrival order; nothing here clears it.
     */
    val emitted = mutableListOf<String>()
    /**
     * Only success answers are added; error and notImplemented answers are only printed.
     */
    val answers = mutableListOf<String>()

    /**
     * Handed to the SDK only in the INITIALISE_SDK branch, so events flow only after that method
     * has been called.
     */
    val eventHandler = object : BasePlatformEventHandler() {
        override suspend fun emit(message: String) {
            println("bridge emit: $message")
            emitted += message
        }
    }

    /** Calls [method] (e.g. "getConsentStatus") with [payload] (JSON text); the answer is printed and added to [answers]. */
    fun call(activity: Activity, method: String, payload: String) {
        // For example, "clearSession" and "CLEARSESSION" both match CLEAR_SESSION; a name that
        // matches no constant throws NoSuchElementException before anything is dispatched.
        val platformMethod = SPPlatformMethod.values().first { it.name.replace("_", "").equals(method, ignoreCase = true) }
        val result = object : SPPlatformResult {
            override fun success(result: Any) {
                println("bridge $method: $result")
                answers += result.toString()
            }
            override fun notImplemented() = println("bridge $method: not implemented")
            override fun error(errorCode: String, errorMessage: String, errorDetails: Any?) =
                println("bridge $method: error $errorCode $errorMessage")
        }
        // A payload that is not valid JSON reaches the handler as null instead of throwing here.
        // The when below is the lambda's value, so it must cover every SPPlatformMethod; adding a
        // constant without a branch will not compile.
        SPPlatformExecutor.dispatch(platformMethod, runCatching { JSONObject(payload) }.getOrNull(), result) { m, json ->
            when (m) {
                SPPlatformMethod.SET_LOGS_CONFIG -> SPPlatformHandler.setLogsConfig(json).toJsonObject()
                // Only the status is reported; the data part is always mapped to null.
                SPPlatformMethod.INITIALISE_SDK ->
                    SPPlatformHandler.initialiseSDK(activity.applicationContext, json, eventHandler).toJsonObject { null }
                SPPlatformMethod.GET_LOCALE -> SPPlatformHandler.getLocale(json).toJsonObject { it }
                // Enum results are sent as their constant name; a null result stays null.
                SPPlatformMethod.GET_CONSENT_STATUS -> SPPlatformHandler.getConsentStatus(json).toJsonObject { it?.name }
                SPPlatformMethod.GET_LAST_CONSENTED_AT -> SPPlatformHandler.getLastConsentedAt(json).toJsonObject { it }
                SPPlatformMethod.GET_CONSENT_RECOLLECTION_REASON ->
                    SPPlatformHandler.getConsentRecollectionReason(json).toJsonObject { it?.name }
                // The display calls use the activity passed to call, which ExampleRun sets to the
                // top activity.
                SPPlatformMethod.DISPLAY_CONSENT_BANNER -> SPPlatformHandler.displayConsentBanner(activity).toJsonObject()
                SPPlatformMethod.DISPLAY_SECONDARY_BANNER -> SPPlatformHandler.displaySecondaryBanner(activity).toJsonObject()
                SPPlatformMethod.DISPLAY_BRAVO_VEL -> SPPlatformHandler.displayBravoVel(activity, json).toJsonObject()
                SPPlatformMethod.GET_CLIENT_ID -> SPPlatformHandler.getClientId(json).toJsonObject { it }
                SPPlatformMethod.GET_PACKAGE -> SPPlatformHandler.getPackage(json).toJsonObject { it?.toJsonObject() }
                SPPlatformMethod.GET_COLLECTED_CONSENT_INFO ->
                    SPPlatformHandler.getCollectedConsentInfo(json).toJsonObject { it?.let { JSONArray(it.map { c -> c.toJsonObject() }) } }
                // The !! throws NullPointerException inside the lambda if addListener returns
                // null.
                SPPlatformMethod.ADD_LISTENER -> SPPlatformHandler.addListener(json)!!.toJsonObject()
                SPPlatformMethod.REMOVE_LISTENER -> SPPlatformHandler.removeListener(json)!!.toJsonObject()
                SPPlatformMethod.CLEAR_SESSION -> SPPlatformHandler.clearSession().toJsonObject()
            }
        }
    }
}
