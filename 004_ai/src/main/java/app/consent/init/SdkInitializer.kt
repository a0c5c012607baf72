package app.consent.init

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.support.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class SdkInitializer(
  private val repository: ConsentRepositoryImpl,
  private val authKey: SPAuthKey,
) {

  /**
   * Stores the [SPAuthKey], then fetches the config and the primary response container in
   * parallel, plus the secondary response container when the key has a secondary application
   * id. A failed secondary response is stored as a config error but does not fail the
   * initialisation; a failed primary response is returned as is.
   */
  suspend fun CoroutineScope.initialize(): SPMessage {
    // Stored before any fetch is launched, so all three requests run with this key set.
    repository.setSpAuthKey(authKey)

    val configDeferred = async { repository.fetchConfig(authKey.applicationId) }
    val primaryAsync = async { repository.initResponseContainer(authKey.applicationId) }
    val secondaryAsync = authKey.secondaryApplicationId?.let { secondaryId ->
      async { repository.initResponseContainer(secondaryId) }
    }

    // If the primary fails, the config and secondary results are never awaited; those jobs keep
    // running in the receiver scope.
    val primaryResponse = primaryAsync.await()
    val primaryContainer = primaryResponse.data
    return if (primaryContainer == null) {
      repository.prefs.setConfigError(authKey.applicationId, primaryResponse)
      primaryResponse
    } else {
      repository.prefs.setConfigError(authKey.applicationId, null)
      repository.prefs.setDynamicData(authKey.applicationId, primaryContainer.first)
      repository.primaryContainer = primaryContainer.second

      secondaryAsync?.let { deferred ->
        val secondaryResponse = deferred.await()
        // A null response leaves secondaryContainer and its stored error unchanged.
        secondaryResponse?.let {
          val secondaryContainer = it.data
          if (secondaryContainer == null) {
            // The !! holds because secondaryAsync exists only when secondaryApplicationId is
            // non-null.
            repository.prefs.setConfigError(authKey.secondaryApplicationId!!, secondaryResponse)
            repository.secondaryContainer = null
          } else {
            repository.prefs.setDynamicData(authKey.secondaryApplicationId!!, secondaryContainer.first)
            repository.prefs.setConfigError(authKey.secondaryApplicationId, null)
            repository.secondaryContainer = secondaryContainer.second
          }
        }
      }

      // The result is discarded; this waits for the config fetch and rethrows its exception after
      // containers are stored.
      configDeferred.await()

      SPMessage(200, Strings.sdkInitialised())
    }
  }

}
