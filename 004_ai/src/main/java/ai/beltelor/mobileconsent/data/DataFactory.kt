/*
 * Holds the SDK's single consent repository: create builds it from prefs, and getConsentRepository
 * returns it or throws IllegalStateException until create has run.
 */
package ai.beltelor.mobileconsent.data

import ai.beltelor.mobileconsent.data.prefs.PrefsFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import android.content.Context

internal object DataFactory {
    private var consentRepositoryImpl: ConsentRepositoryImpl? = null
    private val missingRepositoryError by lazy<Exception> { IllegalStateException() }

    fun getConsentRepository(): ConsentRepository =
        consentRepositoryImpl ?: throw missingRepositoryError


    fun create(context: Context) {
        val prefs = PrefsFactory.create(context)
        // Each call replaces the previously stored repository.
        consentRepositoryImpl = ConsentRepositoryFactory.create(prefs)
    }
}
