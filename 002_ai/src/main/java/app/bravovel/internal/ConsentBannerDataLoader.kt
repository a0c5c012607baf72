/*
 * Wraps the repository request for consent banner data as a suspend block with a coroutine scope
 * receiver.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import kotlinx.coroutines.CoroutineScope

/** Loads the consent banner data for the current application. */
internal class ConsentBannerDataLoader(
    private val bravoVel: SPBravoVel,
) : suspend CoroutineScope.() -> Any? {
    /**
     * The untyped result is returned unchanged, and the applicationId is read each time the block
     * runs.
     */
    override suspend fun CoroutineScope.invoke(): Any? =
        DataFactory.getConsentRepository().getConsentBannerData(bravoVel.applicationId)
}
