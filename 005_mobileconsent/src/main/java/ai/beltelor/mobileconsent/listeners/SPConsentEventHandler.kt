/*
 * Builds one consent event from a repository result and sends it to both kinds of subscriber that
 * SPConsentEngine keeps: direct listener callbacks and LiveData streams. Each subscriber gets its
 * own copy of the event, whose code is that subscriber's map key. The result's code and message
 * travel on the wrapping SPDataMessage. Listeners registered for another applicationId are
 * skipped, while every LiveData entry gets every event.
 */
package ai.beltelor.mobileconsent.listeners

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData

import androidx.lifecycle.MutableLiveData

internal object SPConsentEventHandler {
    fun fireEvents(
        applicationId: String,
        clientId: String,
        type: SPUserConsentActionType?,
        consentStatus: SPConsentStatus,
        result: SPDataMessage<List<SPConsentData>>
    ) {
        // The code of 0 is only a base value, because each delivery below copies the event with
        // the subscriber's key.
        val event = SPConsentEvent(
            code = 0,
            applicationId = applicationId,
            clientId = clientId,
            actionSource = type,
            consentStatus = consentStatus,
            collectedConsents = result.data ?: listOf()
        )

        SPConsentEngine.listeners.forEach {
            // Null listener entries are skipped.
            it.value?.apply {
                val message = SPDataMessage(
                    data = event.copy(code = it.key),
                    code = result.code,
                    msg = result.msg
                )
                if (this.applicationId == applicationId)
                    onConsentAction(message)
            }
        }

        SPConsentEngine.consentEventsData.forEach {
            // postValue lets this run off the main thread, but LiveData may merge quick posts so
            // that observers see only the last one.
            it.value.postValue(
                SPDataMessage(
                    data = event.copy(code = it.key),
                    code = result.code,
                    msg = result.msg
                )
            )
        }
    }
}
