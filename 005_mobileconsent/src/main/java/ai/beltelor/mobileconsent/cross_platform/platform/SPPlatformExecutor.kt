/*
 * Runs platform method calls off the main thread and hands their JSON replies back as strings on
 * the main thread. dispatch launches the operation on an IO scope, turns a failure into an error
 * message and passes the text to submitResult.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult
import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.support.SPErrorCode
import ai.beltelor.mobileconsent.support.Strings

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONObject

internal object SPPlatformExecutor {

    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Results are delivered back on the main thread.
    fun submitResult(result: SPPlatformResult, message: String) {
        mainScope.launch {
            result.success(message)
        }
    }

    fun dispatch(
        method: SPPlatformMethod,
        payload: Any?,
        result: SPPlatformResult,
        operation: suspend (SPPlatformMethod, JSONObject) -> JSONObject,
    ) {
        ioScope.launch {
            // A payload that is null or not a JSONObject becomes an empty object, so the operation
            // always receives one.
            val input = payload as? JSONObject ?: JSONObject()
            val response = try {
                operation(method, input)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops. Any other exception
                // becomes a 500 error response, so the result still gets a reply.
                if (e is CancellationException) throw e
                SPMessage(500, Strings.unknownError(SPErrorCode.COROUTINE_EXCEPTION), e.message).toJsonObject()
            }
            submitResult(result, response.toString())
        }
    }
}
