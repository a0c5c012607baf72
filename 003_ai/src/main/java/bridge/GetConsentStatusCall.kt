/*
 * Returns the consent status that the stored engine holds for the application id taken from the
 * JSON params. Both guards return error messages built from error constants instead of throwing.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class GetConsentStatusCall(
    private val params: JSONObject?,
) : suspend (CoroutineScope) -> SPDataMessage<SPConsentStatus> {
    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<SPConsentStatus> {
        // An id made only of whitespace counts as blank, so it fails in the same way as a missing
        // one.
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.CONSENT_STATUS_REQUEST_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.CONSENT_STATUS_REQUEST_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        return engine.getConsentStatus(applicationId)
    }
}
