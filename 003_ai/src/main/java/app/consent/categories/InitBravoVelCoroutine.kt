package app.consent.categories

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

/**
 * Loads the preference centre, using the activity itself as the context.
 * @suppress
 *
 */
@Suppress("FunctionName")
class InitBravoVelCoroutine(private val activity: SPBravoVel) {
    suspend operator fun invoke() {
        // The activity itself is the context; BravoVelContinuation passes null instead.
        activity.loadBravoVel(activity)
    }
}
