/*
 * Suspending lambda passing an event string to the handler's emit.
 */
package platform.events

import ai.beltelor.mobileconsent.cross_platform.platform.BasePlatformEventHandler

internal val emitEventAction: suspend BasePlatformEventHandler.(String) -> Unit = { event ->
    emit(event)
}
