/*
 * Fetches the configuration for the auth key's primary application id in one suspend call to the
 * repository's initResponseContainer.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

internal class AppIdConfigFetch(
    private val repository: ConsentRepositoryImpl,
    private val authKey: SPAuthKey
) {

    suspend operator fun invoke() = repository.initResponseContainer(authKey.applicationId)
}
