/*
 * Loads the primary configuration and, when a secondary id exists, the secondary one concurrently
 * in the caller's scope. It stores both on the repository and records an error entry per id in
 * prefs. The primary result decides the outcome: if its data is null, that message is returned at
 * once and the secondary result is never awaited. A failed secondary only sets
 * repository.secondary to null. On success, consent-mode settings are saved when the primary
 * banner has gcm set.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.support.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ConfigSyncCoroutine(private val repository: ConsentRepositoryImpl,
                                   private val authKey: SPAuthKey
) : suspend (CoroutineScope) -> SPMessage {

    override suspend operator fun invoke(parentScope: CoroutineScope): SPMessage {

        repository.spAuthKey = authKey
        // primary and secondary configurations are fetched concurrently
        val primaryDeferred = parentScope.async { AppIdConfigFetch(repository, authKey)() }
        val secondaryDeferred = authKey.secondaryApplicationId
            ?.let { parentScope.async { SecondaryAppIdConfigFetch(repository, authKey)() } }

        val pair1 = primaryDeferred.await()

        if (pair1.data == null) {
            repository.prefs.setConfigError(authKey.applicationId, pair1)
            return pair1
        }

        // Clears any error stored for this id by an earlier failed sync.
        repository.prefs.setConfigError(authKey.applicationId, null)
        repository.primary = pair1.data!!.second

        authKey.secondaryApplicationId?.let { secondaryId ->
            secondaryDeferred?.await()?.let { pair2 ->
                if (pair2.data == null) {
                    repository.prefs.setConfigError(secondaryId, pair2)
                    repository.secondary = null
                } else {
                    repository.prefs.setConfigError(secondaryId, null)
                    repository.secondary = pair2.data!!.second
                }
            }
        }

        if (repository.primary.spConsentBannerData.gcm) {
            // When gcmConfig returns null, nothing is saved, so this call leaves any earlier
            // stored value untouched.
            repository.primary.spConsentBannerData.gcmConfig()?.let {
                repository.prefs.setSPConsentModeConfigData(repository.primary.applicationId, it)
            }
        }

        return SPMessage(code = 200, msg = Strings.sdkInitialised())
    }
}
