/*
 * Builds a ConsentRepositoryImpl over the given Prefs, a new instance per call.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.prefs.Prefs

internal object ConsentRepositoryFactory {
    fun create(prefs: Prefs) = ConsentRepositoryImpl(prefs)
}
