/*
 * Looks up one mobile package on the already initialised consent engine after checking that the
 * JSON arguments carry a non-blank application id and package id. Each failed check returns its
 * own error message in a fixed order: application id, then package id, then engine presence. An
 * uninitialised engine is therefore reported only when both arguments are valid.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.enginestore.EngineStore
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError
import ai.beltelor.mobileconsent.cross_platform.support.optApplicationId
import ai.beltelor.mobileconsent.cross_platform.support.optPackageId
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

internal class PackageQuery(
    private val json: JSONObject?
) : suspend (CoroutineScope) -> SPDataMessage<SPMobilePackage?> {

    override suspend fun invoke(scope: CoroutineScope): SPDataMessage<SPMobilePackage?> {
        val applicationId = json?.optApplicationId()
        // This also covers a null json, because the safe call above leaves applicationId null.
        if(applicationId.isNullOrBlank()) {
            return SPPlatformError
                .GET_PACKAGE_WITH_MALFORMED_APP_ID
                .invalidArgsMsg()
        }

        // json is known to be present once an application id was read from it
        val packageId = json!!.optPackageId()
        if(packageId.isNullOrBlank()) {
            return SPPlatformError
                .GET_PACKAGE_WITH_MALFORMED_PACKAGE_ID
                .invalidArgsMsg()
        }

        val engine = EngineStore.engine
            ?: return SPPlatformError
                .GET_PACKAGE_BEFORE_INIT
                .accessedEngineBeforeInitMsg()

        return engine.getPackage(packageId, applicationId)
    }
}
