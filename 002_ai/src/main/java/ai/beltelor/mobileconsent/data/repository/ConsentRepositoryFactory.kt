/*
 * Creates the consent repository over the given context and preference store; each call returns a
 * new instance.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.prefs.Prefs

import android.content.Context

internal object ConsentRepositoryFactory {
    fun create(context: Context, prefs: Prefs) : ConsentRepositoryImpl {
        return ConsentRepositoryImpl(context, prefs)
    }
}
