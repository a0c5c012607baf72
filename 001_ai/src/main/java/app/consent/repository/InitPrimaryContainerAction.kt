/*
 * Loads the response container for the auth key's primary application id through the repository
 * and returns the load result.
 */
package app.consent.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

internal class InitPrimaryContainerAction(val repository: ConsentRepositoryImpl, val authKey: SPAuthKey) {
    suspend operator fun invoke() = repository.initResponseContainer(authKey.applicationId)
}
