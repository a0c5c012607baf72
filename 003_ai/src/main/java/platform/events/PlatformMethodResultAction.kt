/*
 * Runs a platform method's executor on its data and submits the resulting JSON text as the call's
 * result.
 */
package platform.events

import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformExecutor
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformMethod
import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult
import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject

import org.json.JSONObject

/**
 * Data is converted with toJsonObject when present; null data reaches the executor as null.
 */
internal val platformMethodResultAction: suspend (SPPlatformMethod, Any?, suspend SPPlatformMethod.(JSONObject?) -> JSONObject, SPPlatformResult) -> Unit =
    { method, data, executor, result ->
        SPPlatformExecutor.submitResult(result, method.executor(data?.toJsonObject()).toString())
    }
