/*
 * Delivers one consent event as a callable that can run later, unless the consent session was
 * cleared in the meantime: the generation captured at construction must still equal the engine's
 * current one. Matching listeners are called first, then every observer is posted to, and each
 * recipient gets its own message.
 */
package consent.events

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.support.SPLogger

class ConsentEventFirer(
    private val generation: Int,
    private val applicationId: String,
    private val message: SPDataMessage<*>,
    private val event: SPConsentEvent
) : () -> Unit {

    override fun invoke() {

        if (SPConsentEngine.currentSessionGeneration() != generation) {
            SPLogger.i(
                "SPConsentEventHandler",
                "fireEvents($applicationId) => dropped, session was cleared"
            )
            return
        }

        /**We need to call on registered listeners of this application*/
        val listeners = SPConsentEngine.listeners.toList()
        for ((id, listener) in listeners) {
            val consentMessage = SPDataMessage(
                event.copy(id), message.code, message.msg
            )
            if (listener.applicationId == applicationId) {
                listener.onConsentAction(consentMessage)
            }
        }
        /**We also need to fire on registered Observers*/
        val observers = SPConsentEngine.consentEventsData.toList()
        observers.forEach {
            it.second.postValue(
                SPDataMessage(
                    event.copy(it.first),
                    message.code,
                    message.msg
                )
            )
        }
    }
}
