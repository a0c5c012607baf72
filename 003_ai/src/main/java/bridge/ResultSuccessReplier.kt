package bridge

import ai.beltelor.mobileconsent.cross_platform.support.SPPlatformResult

class ResultSuccessReplier(
    private val result: SPPlatformResult,
    private val payload: String?,
) {
    /**
     * Forwards the payload unchanged, so a null payload reaches success as null.
     */
    suspend operator fun invoke() {
        result.success(payload)
    }
}
