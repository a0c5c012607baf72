/*
 * Declares the suspend contract for registering event codes, forwarding consent events and tearing
 * down, which BasePlatformEventHandler implements.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage

interface SPPlatformEventHandler {
    suspend fun addListener(applicationId: String, eventCode: Int)
    suspend fun removeListener(eventCode: Int)
    suspend fun notifyListeners(data: SPDataMessage<SPConsentEvent>)
    suspend fun deInit()
}
