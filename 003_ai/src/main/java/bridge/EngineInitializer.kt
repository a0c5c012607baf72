/*
 * Checks the JSON auth arguments passed in from the cross-platform layer and, when they hold at
 * least one usable application id, initialises the consent engine with them. The event handler is
 * installed globally before any check, so it stays set even when validation fails. A missing JSON
 * object or blank ids produce invalid-argument messages rather than exceptions.
 */
package bridge

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformEventHandler
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformHandler
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.cross_platform.support.optSecondaryApplicationId
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import android.content.Context
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

internal class EngineInitializer(
    private val handler: SPPlatformHandler,
    private val eventHandler: SPPlatformEventHandler,
    private val json: JSONObject?,
    private val context: Context
) : suspend (CoroutineScope) -> SPDataMessage<SPConsentEngine> {

    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<SPConsentEngine> {
        SPPlatformHandler.eventHandler = eventHandler
        if(json == null) {
            return SPPlatformError
                .NIL_AUTH_KEY_ARGS
                .invalidArgsMsg()
        }
        val applicationId = json.optApplicationId()
        val secondaryApplicationId = json.optSecondaryApplicationId()
        // Either id alone is enough: a blank primary id with a non-blank secondary id still
        // reaches initialise.
        if(applicationId!!.isBlank()
            && (secondaryApplicationId == null || secondaryApplicationId.isBlank())) {
            return SPPlatformError
                .MALFORMED_AUTH_KEY_JSON
                .invalidArgsMsg()
        }
        val authKey = SPAuthKey(applicationId, secondaryApplicationId)
        return SPConsentEngine.initialise(
            context, authKey
        )
    }
}
