package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import org.json.JSONObject

class GetCollectedConsentInfoCall(
    private val params: JSONObject?,
) {
    suspend operator fun invoke(): Any {
        // A null params object, or an id that is absent or blank, yields the malformed-id error.
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.GET_COLLECTED_CONSENT_INFO_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        // Checked after the id, so a bad id is reported even before init.
        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.GET_COLLECTED_CONSENT_INFO_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        return engine.getCollectedConsentInfo(applicationId)
    }
}
