/*
 * Stores the auth key on the repository, then starts the primary load and, when a secondary id is
 * set, the secondary load concurrently in one coroutine scope. The primary result is awaited
 * first. On success its container is stored and its config error cleared; on failure the error is
 * recorded and returned at once. The secondary result is then handled the same way. A 200 message
 * comes back only when neither load failed.
 */
package app.consent.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.support.Strings

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class InitSdkAction(val repository: ConsentRepositoryImpl, val authKey: SPAuthKey) {
    suspend operator fun invoke() = coroutineScope {
        repository.spAuthKey = authKey
        val primaryJob = async { InitPrimaryContainerAction(repository, authKey).invoke() }
        // The secondary container is only loaded when a secondary application id is configured
        val secondaryJob = authKey.secondaryApplicationId?.let {
            async { InitSecondaryContainerAction(repository, authKey).invoke() }
        }
        val primaryResult = primaryJob.await()
        if (primaryResult.data != null) {
            repository.prefs.setConfigError(authKey.applicationId, null)
            repository.primaryContainer = primaryResult.data
        } else {
            repository.prefs.setConfigError(authKey.applicationId, primaryResult)
            // Returning here ends the block, but coroutineScope still waits for a running
            // secondary load to finish before it returns.
            return@coroutineScope primaryResult
        }
        if (secondaryJob != null) {
            val secondaryResult = secondaryJob.await()
            // A null secondary result is neither stored nor recorded as an error.
            if (secondaryResult?.data != null) {
                repository.prefs.setConfigError(authKey.secondaryApplicationId!!, null)
                repository.secondaryContainer = secondaryResult.data
            } else if (secondaryResult != null) {
                repository.prefs.setConfigError(authKey.secondaryApplicationId!!, secondaryResult)
                return@coroutineScope secondaryResult
            }
        }
        SPMessage(200, Strings.sdkInitialised())
    }
}
