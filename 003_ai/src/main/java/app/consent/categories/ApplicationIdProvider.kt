/*
 * Supplies the APPLICATION_ID extra from the activity's launching intent as a function, giving an
 * empty string when it is absent.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

/**
 * @suppress
 */
@Suppress("FunctionName")
class ApplicationIdProvider(private val bravoVel: SPBravoVel) : () -> String {
    @Suppress("unused")
    override operator fun invoke(): String = bravoVel.intent.getStringExtra("APPLICATION_ID") ?: ""
}
