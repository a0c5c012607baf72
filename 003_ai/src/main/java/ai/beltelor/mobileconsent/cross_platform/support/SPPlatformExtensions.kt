/*
 * Converts consent SDK objects into org.json objects and reads typed fields and log settings back
 * out of incoming JSON. Nested lists are built by calling each element's own converter, and the
 * internal functions are @JvmSynthetic, so Java callers cannot reach them.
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
 * Parses the receiver's toString() text, so it only succeeds when that text is a JSON object; a
 * parse failure is logged and becomes null instead of being thrown.
 */
fun Any.toJsonObject(): JSONObject? {
    return try {
        JSONObject(this.toString())
    } catch (e: Exception) {
        SPLogger.e("SPPlatformExtensions", "Any?.toJsonObject()", e)
        null
    }
}

@JvmSynthetic
internal fun SPMessage.toJsonObject() = JSONObject().apply {
    put("code", code)
    put("msg", msg)
    // With org.json, putting a null value removes the key, so a null error is left out rather than
    // stored as null.
    put("error", error)
}

@JvmSynthetic
internal fun <T> SPDataMessage<T>.toSPMessage() = SPMessage(code, msg, error)

@JvmSynthetic
internal fun <T> SPDataMessage<T>.toJsonObject(dataParser: (T?) -> Any?) = JSONObject().apply {
    put("code", code)
    put("msg", msg)
    put("error", error)
    put("data", dataParser(data))
}

@JvmSynthetic
internal fun SPConsentData.toJsonObject(): JSONObject = JSONObject().apply {
    put("category", category)
    put("consentGiven", consentGiven)
    put("subConsents", JSONArray().apply {
        subConsents.forEach { put(it.toJsonObject()) }
    })
}

@JvmSynthetic
internal fun SPMobilePackage.toJsonObject(): JSONObject = JSONObject().apply {
    put("name", name)
    put("packageId", packageId)
    put("enabled", isEnabled)
}

@JvmSynthetic
internal fun SPConsentEvent.toJsonObject(): JSONObject = JSONObject().apply {
    put("code", code)
    put("applicationId", applicationId)
    put("clientId", clientId)
    put("type", type?.key)
    put("status", consentStatus.key)
    put("data", JSONArray().apply {
        data.forEach { put(it.toJsonObject()) }
    })
}

@JvmSynthetic
internal fun JSONObject.optApplicationId() = optString("applicationId")

@JvmSynthetic
internal fun JSONObject.optSecondaryApplicationId() = optString("secondaryApplicationId")

@JvmSynthetic
internal fun JSONObject.optPackageId() = optString("packageId")

/**
 * Only a value already stored as an Int passes the cast; for {"eventCode":"5"} the result is null.
 */
@JvmSynthetic
internal fun JSONObject.optEventCode(): Int? = opt("eventCode") as? Int

/**
 * Returns null when configs is missing or no entry survives. Entries that are not objects, or
 * whose type key SPLogType does not recognise, are skipped.
 */
@JvmSynthetic
internal fun JSONObject.logConfigs(): List<SPLogConfig>? {
    val logConfigsArray = this.optJSONArray("configs")
    return logConfigsArray?.let {
        ArrayList<SPLogConfig>().apply {
            for (i in 0 until it.length()) {
                val obj = it.optJSONObject(i)
                obj?.let {
                    val type = SPLogType.fromKey(it.optString("type"))
                    // A boolean true and a string such as " TRUE " both count as enabled; any
                    // other value, or a missing key, counts as disabled.
                    val enabled = it.optString("enabled").trim().lowercase() == "true"
                    type?.let { this@apply.add(SPLogConfig(it, enabled)) }
                }
            }
        }.let { if (it.size > 0) it else null }
    }
}
