/*
 * Runs PlatformMethodResultAction for one platform method while holding that method's lock, so
 * concurrent runs of this action for the same method do not overlap; withLock releases the lock
 * even if the inner action throws.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformMethod
import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult
import org.json.JSONObject

internal class PlatformMethodLockAction(
    private val method: SPPlatformMethod,
    private val result: SPPlatformResult,
    private val data: Any?,
    private val transform: suspend (SPPlatformMethod, JSONObject?) -> JSONObject
) {
    suspend fun run() {
        method.lock.withLock {
            PlatformMethodResultAction(
                method = method,
                result = result,
                data = data,
                transform = transform
            ).run()
        }
    }
}
