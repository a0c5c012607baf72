/*
 * Builds a ConsentRepositoryImpl from Prefs and returns the concrete type rather than the
 * interface.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.prefs.Prefs

object ConsentRepositoryFactory {

    fun create(
        prefs: Prefs
    ): ConsentRepositoryImpl {
        return ConsentRepositoryImpl(
            prefs = prefs
        )
    }
}
