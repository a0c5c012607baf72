/*
 * Fans out the result of a user consent action: the returned consent data becomes one event, and
 * every listener and holder registered in SPConsentEngine gets a copy whose code is its own map
 * key, plus the original result code and message.
 */
package ai.beltelor.mobileconsent.listeners

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData

internal object SPConsentEventHandler {

    fun fireEvents(
        applicationId: String,
        clientId: String,
        type: SPUserConsentActionType,
        result: SPDataMessage<List<SPConsentData>>,
    ) {
        // A null payload becomes an empty list, so recipients always get a list.
        val data = result.data ?: listOf()
        val event = SPConsentEvent(
            0,
            applicationId,
            clientId,
            type,
            data
        )
        val listeners = SPConsentEngine.listeners

        listeners.forEach {
            // Null listener entries are skipped by the safe call.
            it.value?.apply {
                val responseConsentActionEvent = SPDataMessage(
                    event.copy(code = it.key),
                    result.code,
                    result.msg
                )

                // The bare applicationId is the function parameter, since locals outrank receiver
                // members, so only listeners for the same application are called.
                if (this.applicationId == applicationId)
                    this.onConsentAction(responseConsentActionEvent)
            }

        }
        val consentEventsData = SPConsentEngine.consentEventsData

        consentEventsData.forEach {
            it.value.postValue(
                SPDataMessage(
                    event.copy(code = it.key),
                    result.code,
                    result.msg
                )
            )
        }

    }


}
