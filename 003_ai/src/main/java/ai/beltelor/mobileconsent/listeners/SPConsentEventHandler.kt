/*
 * Builds a consent event from an action's outcome and runs the matching event-firing task on the
 * Android main thread. The fetched consent list, the action type and the status are packed into
 * one SPConsentEvent. The current session generation is read before anything is posted, so it
 * reflects the moment of firing rather than when the main thread gets to the task. Callers may be
 * on any thread.
 */
package ai.beltelor.mobileconsent.listeners

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import consent.events.ConsentEventFirer

import android.os.Handler
import android.os.Looper

internal object SPConsentEventHandler {

    /**
     * Safe to call from a background thread; all listener work ends up on the main thread.
     */
    fun fireEvents(
        applicationId: String,
        clientId: String,
        type: SPUserConsentActionType?,
        consentStatus: SPConsentStatus,
        result: SPDataMessage<List<SPConsentData>>
    ) {
        // A null result.data becomes an empty data list, so the event always carries a
        // non-null list.
        val eventData: SPConsentEvent = SPConsentEvent(
            0,
            applicationId = applicationId,
            clientId = clientId,
            type = type,
            consentStatus = consentStatus,
            data = result.data ?: emptyList()
        )

        // Indirection used by the posted Runnable to invoke the captured task.
        fun invokeFunction(function: () -> Unit) = function()
        val sessionGeneration = SPConsentEngine.currentSessionGeneration()
        // ConsentEventFirer is passed to runOnMainThread below, so it must be a no-argument task;
        // it receives the generation, the id, the raw result and the built event.
        val jobs = ConsentEventFirer(sessionGeneration, applicationId, result, eventData)

        // Runs the task directly on the main thread, otherwise posts it there.
        fun runOnMainThread(task: () -> Unit) {
            // The main-thread check keeps an event fired from the UI thread synchronous, with no
            // extra frame of delay.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task()
            } else {
                Handler(Looper.getMainLooper()).post {
                    invokeFunction(task)
                }
            }
        }

        // Returns immediately when posted, so callers must not assume listeners have run when
        // fireEvents returns.
        runOnMainThread(jobs)
    }

}
