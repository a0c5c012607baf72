/*
 * Wraps one suspending emit of a named event on a platform event handler.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.platform.BasePlatformEventHandler

internal class EmitEventAction(
    private val handler: BasePlatformEventHandler,
    private val event: String
) {
    suspend fun run() {
        handler.emit(event)
    }
}
