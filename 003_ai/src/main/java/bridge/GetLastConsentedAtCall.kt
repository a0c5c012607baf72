package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import org.json.JSONObject

class GetLastConsentedAtCall(
    private val params: JSONObject?,
) {
    /**
     * Declared Any?, so a null from the engine passes through as the result.
     */
    suspend operator fun invoke(): Any? {
        val applicationId = params?.optApplicationId()
        // Null params and a missing or blank id give the malformed-id error.
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.LAST_CONSENTED_AT_REQUEST_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        // Checked after the id, so a bad id is reported even before init.
        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.LAST_CONSENTED_AT_REQUEST_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        return engine.getLastConsentedAt(applicationId)
    }
}
