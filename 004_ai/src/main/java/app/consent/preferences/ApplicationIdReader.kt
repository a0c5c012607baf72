/*
 * Supplies the launching intent's APPLICATION_ID extra as a function, returning an empty string
 * when the extra is absent.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

class ApplicationIdReader(
    private val activity: SPBravoVel
) : () -> String {

    override fun invoke(): String {
        return activity.intent.getStringExtra("APPLICATION_ID") ?: ""
    }

}
