/*
 * Shows the engine's BravoVel screen on the given activity for the application id in the JSON
 * params. Three guards run in order, checking the activity, then the id, then the stored engine,
 * and the first one that fails decides the error returned. With a null activity nothing else is
 * checked.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.data.dto.SPMessage
import android.app.Activity
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class ShowBravoVelCall(
    private val activity: Activity?,
    private val params: JSONObject?,
) : suspend (CoroutineScope) -> SPMessage {
    override suspend fun invoke(scope: CoroutineScope): SPMessage {
        if (activity == null) {
            return SPPlatformError.PREFERENCE_CENTER_CALLED_WITH_DETACHED_ACTIVITY.detachedActivityError()
        }

        val applicationId = params?.optApplicationId()
        if (applicationId.isNullOrBlank()) {
            return SPPlatformError.PREFERENCE_CENTER_CALLED_WITH_MALFORMED_APP_ID.invalidArgsMsg()
        }

        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.PREFERENCE_CENTER_CALLED_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        // activity and applicationId are both smart-cast to non-null by the earlier returns.
        return engine.showBravoVel(activity, applicationId)
    }
}
