/*
 * Fetches the consent data collected for one application id from the JSON params and returns it as
 * a list that may be null, wrapped in a data message. The id is checked before the engine, so a
 * call with a blank id and no engine reports the malformed-id error.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class GetCollectedConsentInfoCall(
    private val params: JSONObject?,
) : suspend (CoroutineScope) -> SPDataMessage<List<SPConsentData>?> {
    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<List<SPConsentData>?> {
        // A null params object yields null here, so it takes the same error path as a blank id.
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.GET_COLLECTED_CONSENT_INFO_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.GET_COLLECTED_CONSENT_INFO_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        return engine.getCollectedConsentInfo(applicationId)
    }
}
