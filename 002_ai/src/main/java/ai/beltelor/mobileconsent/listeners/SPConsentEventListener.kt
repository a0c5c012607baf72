/*
 * Callback for consent action events; applicationId selects which events a listener receives.
 */
package ai.beltelor.mobileconsent.listeners

import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage

interface SPConsentEventListener {
    val applicationId: String
    fun onConsentAction(data: SPDataMessage<SPConsentEvent>)
}
