/*
 * Loads the response container for the auth key's secondary application id, which may be null,
 * through the repository.
 */
package app.consent.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl

internal class InitSecondaryContainerAction(val repository: ConsentRepositoryImpl, val authKey: SPAuthKey) {
    suspend operator fun invoke() = repository.initResponseContainer(authKey.secondaryApplicationId)
}
