/*
 * Clears the consent engine's session through its static entry point, without checking for a
 * stored engine, and reports success as code 200 with empty text.
 */
package bridge

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPMessage
import kotlinx.coroutines.CoroutineScope

class ClearSessionCall : suspend (CoroutineScope) -> SPMessage {
    override suspend fun invoke(scope: CoroutineScope): SPMessage {
        SPConsentEngine.clearSession()
        return SPMessage(200, "")
    }
}
