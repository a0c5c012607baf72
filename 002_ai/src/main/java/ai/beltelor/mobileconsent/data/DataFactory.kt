package ai.beltelor.mobileconsent.data

import ai.beltelor.mobileconsent.data.prefs.PrefsFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

import android.content.Context

/**
 * The [DataFactory] is responsible for creating and managing the singleton instance of the [ConsentRepository] for application.
 *
 * @property consentRepository The [ConsentRepository] instance can be accessed by [getConsentRepository] method.
 * @property notInitialisedError The error that is thrown when the SDK is not initialised.
 *
 */
internal object DataFactory {
    /**
     * Lazy, so one exception object is built once and rethrown on every failed access.
     */
    private val notInitialisedError by lazy { Exception("DataFactory not initialised") }

    private var consentRepository: ConsentRepositoryImpl? = null
    /**
     * Throws until create has been called at least once.
     */
    fun getConsentRepository(): ConsentRepository = consentRepository ?: throw notInitialisedError

    /**
     * Create the singleton instance of the [ConsentRepository] for the provided [context].
     *
     * @param context The context of the application.
     */
    fun create(context: Context) {
        // Each call replaces the previous repository, which receives the application context
        // rather than the caller's context.
        val sharedPrefs = PrefsFactory.create(context)
        consentRepository =
            ConsentRepositoryFactory.create(context.applicationContext, sharedPrefs)
    }
}
