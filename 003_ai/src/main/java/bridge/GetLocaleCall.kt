/*
 * Returns the locale for the application id in the JSON params by calling the consent engine's
 * static entry point. Unlike the calls that read EngineStore, this one has no before-init guard,
 * and only a blank or missing id is rejected.
 */
package bridge

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class GetLocaleCall(
    private val params: JSONObject?,
) : suspend (CoroutineScope) -> SPDataMessage<String> {
    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<String> {
        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.GET_LOCALE_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        return SPConsentEngine.getLocale(applicationId)
    }
}
