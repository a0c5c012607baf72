/*
 * Holds a handler and a consent-event message; awaiting run passes the message to the handler's
 * notifyListeners in the calling coroutine.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.platform.BasePlatformEventHandler
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent

internal class NotifyListenersAction(
    private val handler: BasePlatformEventHandler,
    private val message: SPDataMessage<SPConsentEvent>
) {
    suspend fun run() {
        handler.notifyListeners(message)
    }
}
