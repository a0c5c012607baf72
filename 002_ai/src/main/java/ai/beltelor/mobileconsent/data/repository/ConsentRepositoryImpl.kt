package ai.beltelor.mobileconsent.data.repository

import org.json.JSONObject

/**
 * Returns null when ResponseStatus is absent. If it is present without Message, optString yields
 * "".
 */
internal fun JSONObject.tryParseError(): String? {
    return optJSONObject("ResponseStatus")?.optString("Message")
}
