/*
 * Fetches the configuration for the auth key's secondary application id. Callers must invoke it
 * only when that id is non-null.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

internal class SecondaryAppIdConfigFetch(
    private val repository: ConsentRepositoryImpl,
    private val authKey: SPAuthKey
) {

    suspend operator fun invoke() =
        repository.initResponseContainer(authKey.secondaryApplicationId!!)
}
