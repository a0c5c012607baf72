/*
 * Runs the result action while holding the method's lock, so calls on the same method never
 * overlap.
 */
package platform.events

import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformMethod
import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult

import org.json.JSONObject

internal val platformMethodLockAction: suspend (SPPlatformMethod, Any?, suspend SPPlatformMethod.(JSONObject?) -> JSONObject, SPPlatformResult) -> Unit =
    { method, data, executor, result ->
        method.lock.withLock { platformMethodResultAction(method, data, executor, result) }
    }
