package app.consent.categories

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

/**
 * Re-enters [SPBravoVel.loadBravoVel] with a null context.
 *
 * @suppress
 */
@Suppress("FunctionName")
class BravoVelContinuation(private val bravoVel: SPBravoVel) {
    /**
     * Passes null, unlike InitBravoVelCoroutine, which passes the activity.
     */
    suspend operator fun invoke() = bravoVel.loadBravoVel(null)
}
