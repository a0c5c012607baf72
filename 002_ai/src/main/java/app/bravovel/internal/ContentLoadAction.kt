/*
 * Adapts the screen's content loading into a suspend block that a coroutine builder can run.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import kotlinx.coroutines.CoroutineScope

/** Loads preference center content. */
internal class ContentLoadAction(
    private val bravoVel: SPBravoVel,
) : suspend CoroutineScope.() -> Unit {
    /**
     * Any exception from loadContent propagates to the calling coroutine.
     */
    override suspend fun CoroutineScope.invoke() {
        bravoVel.loadContent(bravoVel)
    }
}
