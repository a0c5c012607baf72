/*
 * Maps a consent event to JSON with toJsonObject; a null event yields null without conversion.
 */
package platform.events

import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent

import org.json.JSONObject

internal object ConsentEventJsonMapper : (SPConsentEvent?) -> JSONObject? {
    override fun invoke(event: SPConsentEvent?): JSONObject? =
        event?.toJsonObject()
}
