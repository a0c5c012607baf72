/*
 * Asks the stored engine why consent must be collected again for the application id in the JSON
 * params, and the reason may be null. The guards run in order, a blank or missing id first and
 * then a missing engine, and each returns its own error message instead of data.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class GetConsentRecollectionReasonCall(
    private val params: JSONObject?,
) : suspend (CoroutineScope) -> SPDataMessage<SPConsentRecollectionReason?> {
    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<SPConsentRecollectionReason?> {
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.GET_CONSENT_RECOLLECTION_REASON_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.GET_CONSENT_RECOLLECTION_REASON_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        // applicationId is non-null here because isNullOrBlank returned false, so it is passed on
        // as a String.
        return engine.getConsentRecollectionReason(applicationId)
    }
}
