/*
 * Converts a consent event to a JSON object through toJsonObject, and passes null through as null.
 */
package bridge

import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import org.json.JSONObject

object ConsentEventJsonMapper {
    operator fun invoke(event: SPConsentEvent?): JSONObject? = event?.toJsonObject()
}
