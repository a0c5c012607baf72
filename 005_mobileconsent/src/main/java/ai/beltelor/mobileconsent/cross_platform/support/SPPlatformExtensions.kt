/*
 * Converts SDK results and data objects into org.json objects for the cross-platform layer, and
 * reads typed fields back out of incoming payloads. The message converters write code, msg and
 * error. The data variant adds a data field made by a caller-supplied parser, and nested lists are
 * built from each element's own toJsonObject.
 */
package ai.beltelor.mobileconsent.cross_platform.support

import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.SPLogger

import org.json.JSONArray
import org.json.JSONObject

/**
 * Re-parses toString() as JSON, so it works only when the string form is JSON text; a parse
 * failure is logged and gives null.
 */
fun Any.toJsonObject(): JSONObject? =
    try { JSONObject(toString()) } catch (e: Exception) {
        SPLogger.e("SPPlatformExtensions", "Any?.toJsonObject()", e)
        null
    }

fun SPMessage.toJsonObject(): JSONObject {
    val map = JSONObject()

    map.put("code", code)
    map.put("msg", msg)
    // JSONObject.put with a null value removes the key, so a null error leaves no error field.
    map.put("error", error)

    return map
}

fun <T> SPDataMessage<T>.toSPMessage(): SPMessage = SPMessage(code, msg, error)

/**
 * dataParser alone decides the JSON form of data and is also called when data is null.
 */
fun <T> SPDataMessage<T>.toJsonObject(dataParser: (T?) -> (Any?)): JSONObject {
    val map = JSONObject()

    map.put("code", code)
    map.put("msg", msg)
    map.put("error", error)
    map.put("data", dataParser(data))

    return map
}

fun SPConsentData.toJsonObject(): JSONObject {
    val map = JSONObject()

    map.put("category", category)
    map.put("consentGiven", consentGiven)

    val subConsentList = JSONArray()
    subConsents.forEach { subConsentList.put(it.toJsonObject()) }
    map.put("subConsents", subConsentList)

    return map
}

fun SPMobilePackage.toJsonObject(): JSONObject {
    val map = JSONObject()

    map.put("name", name)
    map.put("packageId", packageId)
    map.put("enabled", isEnabled)

    return map
}

fun SPConsentEvent.toJsonObject(): JSONObject {
    val map = JSONObject()

    map.put("code", code)
    map.put("applicationId", applicationId)
    map.put("clientId", clientId)
    // A null type leaves the key out.
    map.put("type", type?.key)
    map.put("status", consentStatus.key)

    val dataList = JSONArray()
    data.forEach { dataList.put(it.toJsonObject()) }
    map.put("data", dataList)

    return map
}

fun JSONObject.optApplicationId() = optString("applicationId")

fun JSONObject.optSecondaryApplicationId() = optString("secondaryApplicationId")

fun JSONObject.optPackageId() = optString("packageId")

/**
 * Returns the value only when it is held as an Int; Long, Double or String values give null.
 */
fun JSONObject.optEventCode() : Int? {
    val code = opt("eventCode")

    return if (code is Int) code
    else null
}
