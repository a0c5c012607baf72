/*
 * Holds one process-wide consent repository built on the preferences store. create() must run
 * before consentRepository is read, or the getter throws the shared exception; isReady() lets
 * callers check first.
 */
package ai.beltelor.mobileconsent.data

import ai.beltelor.mobileconsent.data.prefs.PrefsFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

import android.content.Context

internal object DataFactory {
    // Thrown when the repository is requested before create() was called
    internal val exception: Exception by lazy { Exception("DataFactory has not been created") }

    /**
     * Volatile, so a repository that create() sets on one thread is seen by readers on other
     * threads. A second create() replaces the repository.
     */
    @Volatile
    private var repository: ConsentRepositoryImpl? = null

    internal val consentRepository: ConsentRepository
        get() {
            if (repository != null) {
                return repository!!
            }
            throw exception
        }

    internal fun create(context: Context) {
        val prefs = PrefsFactory.create(context)
        repository = ConsentRepositoryFactory.create(prefs)
    }

    internal fun isReady(): Boolean = repository != null

}
