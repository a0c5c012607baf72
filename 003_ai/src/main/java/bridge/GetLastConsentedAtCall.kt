/*
 * Returns a Long from the stored engine that gives when consent was last given for the application
 * id in the JSON params.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class GetLastConsentedAtCall(
    private val params: JSONObject?,
) : suspend (CoroutineScope) -> SPDataMessage<Long> {
    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<Long> {
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.LAST_CONSENTED_AT_REQUEST_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        // The engine is looked up only after the id passes, so a missing engine is reported only
        // for well-formed ids.
        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.LAST_CONSENTED_AT_REQUEST_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        return engine.getLastConsentedAt(applicationId)
    }
}
