/*
 * Suspending extension lambda that forwards a data message to the handler's notifyListeners.
 */
package platform.events

import ai.beltelor.mobileconsent.cross_platform.platform.BasePlatformEventHandler
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent

internal val notifyListenersAction: suspend BasePlatformEventHandler.(SPDataMessage<SPConsentEvent>) -> Unit = { message ->
    notifyListeners(message)
}
