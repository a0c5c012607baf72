package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import org.json.JSONObject

class GetClientIdCall(
    private val params: JSONObject?,
) {
    suspend operator fun invoke(): Any {
        // Null params and a missing, empty or whitespace-only id all give the malformed-id error.
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.GET_CLIENT_ID_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        // Checked after the id, so a bad id is reported even before init.
        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.GET_CLIENT_ID_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        return engine.getClientId(applicationId)
    }
}
