/*
 * Shows the consent banner on the given activity through the stored engine. It returns a
 * detached-activity error when the activity is null and a before-init error when no engine is
 * stored yet.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.data.dto.SPMessage
import android.app.Activity
import kotlinx.coroutines.CoroutineScope

class ShowConsentBannerCall(
    private val activity: Activity?,
) : suspend (CoroutineScope) -> SPMessage {
    override suspend fun invoke(scope: CoroutineScope): SPMessage {
        if (activity == null) {
            return SPPlatformError.CONSENT_BANNER_CALLED_WITH_DETACHED_ACTIVITY.detachedActivityError()
        }

        val engine = EngineStore.engine
        if (engine == null) {
            return SPPlatformError.CONSENT_BANNER_CALLED_BEFORE_INIT.accessedEngineBeforeInitMsg()
        }

        // No application id is needed, because the engine call takes only the activity.
        return engine.showConsentBanner(activity)
    }
}
