/*
 * Holds a platform result and a text payload, so that invoking the object later reports success
 * with that payload.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult

internal class ResultSuccessReplier(
    private val result: SPPlatformResult,
    private val payload: String,
) {
    /**
     * Forwards the payload unchanged.
     */
    suspend operator fun invoke() {
        result.success(payload)
    }
}
