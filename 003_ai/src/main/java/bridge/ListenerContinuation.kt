/*
 * Stores the given result, marks label, then asks the platform handler to add a listener, passing
 * null.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformHandler

class ListenerContinuation(
    private val handler: SPPlatformHandler,
) {
    var result: Any? = null
    var label: Int = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // An OR with Int.MIN_VALUE sets only the sign bit and leaves the lower bits of label
        // unchanged.
        label = label or Int.MIN_VALUE
        return handler.addListener(null)
    }
}
