/*
 * Wraps the repository request for preference center data as a suspend block with a coroutine
 * scope receiver, so coroutine builders can run it.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import kotlinx.coroutines.CoroutineScope

/** Loads preference center data for the current application. */
internal class BravoVelDataLoader(
    private val bravoVel: SPBravoVel,
) : suspend CoroutineScope.() -> Any? {
    /**
     * The applicationId is read when the block runs, not when the loader is built.
     */
    override suspend fun CoroutineScope.invoke(): Any? =
        DataFactory.getConsentRepository().getBravoVelData(bravoVel.applicationId)
}
