/*
 * Submits the screen's data request values for its application. It then hands the repository
 * response to DataRequestResultHandler, which runs on the main thread.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.preference_center.DataRequestResultHandler
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Submits data request values and routes the response to the handler. */
internal class DataRequestSubmitter(
    private val bravoVel: SPBravoVel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {
        val response =
            DataFactory.getConsentRepository().submitDataRequest(
                bravoVel.dataRequestValues,
                bravoVel.applicationId,
            )
        // The handler instance is the withContext block itself, so it runs on the main dispatcher
        // and this call suspends until the handler completes.
        withContext(
            Dispatchers.Main,
            block = DataRequestResultHandler(response, bravoVel),
        )
    }
}
