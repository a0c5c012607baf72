package bridge

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPMessage

class ClearSessionCall {
    suspend operator fun invoke(): Any {
        SPConsentEngine.clearSession()
        // Reached only once clearSession returns; if it throws, this 200 reply is skipped.
        return SPMessage(200, "")
    }
}
