/*
 * Converts the action's data to a JSON object and passes it with the method to the transform. The
 * transform's result is then submitted as a JSON string through SPPlatformExecutor for the given
 * result.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformExecutor
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformMethod
import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult
import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject
import org.json.JSONObject

internal class PlatformMethodResultAction(
    private val method: SPPlatformMethod,
    private val result: SPPlatformResult,
    private val data: Any?,
    private val transform: suspend (SPPlatformMethod, JSONObject?) -> JSONObject
) {
    suspend fun run() {
        // A null data value reaches the transform as null, not as an empty object.
        val data       = this.data?.toJsonObject()
        val transform  = this.transform(this.method, data)
        val jsonString = transform.toString()
        SPPlatformExecutor.submitResult(this.result, jsonString)
    }
}
