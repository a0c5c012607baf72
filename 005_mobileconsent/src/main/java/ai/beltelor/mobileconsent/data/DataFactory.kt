/*
 * Keeps one consent repository for the library: create() builds preferences from a Context and
 * passes them to the repository factory, and isReady() reports whether that has happened.
 */
package ai.beltelor.mobileconsent.data

import ai.beltelor.mobileconsent.data.prefs.PrefsFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

import android.content.Context

internal object DataFactory {
    /**
     * Built once on first use, so every read before create() throws this same instance.
     */
    internal val exception: Exception by lazy {
        RuntimeException("SPConsent has not been initialized! First call the SPConsent.initialize(...) method and try again.")
    }
    private var repository: ConsentRepositoryImpl? = null

    // Throws until create() has been called
    internal val consentRepository: ConsentRepository
        get() { return repository ?: throw exception }

    internal fun create(context: Context) {
        val prefs =
            PrefsFactory.create(context)
        // Calling create() again replaces the stored repository with a new one.
        repository =
            ConsentRepositoryFactory.create(prefs)
    }

    internal fun isReady(): Boolean {
        return repository != null
    }
}
