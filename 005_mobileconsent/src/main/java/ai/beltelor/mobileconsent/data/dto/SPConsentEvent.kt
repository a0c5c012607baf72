/*
 * Serializable consent event whose fields Gson maps to and from JSON keys, carrying the consent
 * status, action type and per-item consent data, plus a hand-built JSON-like string form.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SPConsentEvent(@SerializedName("code") val code: Int,
                          @SerializedName("applicationId") val applicationId: String,
                          @SerializedName(value = "clientId", alternate = ["autoClientId"]) val clientId: String = "",
                          @SerializedName("Type") val type: SPUserConsentActionType?,
                          @SerializedName("status") val consentStatus: SPConsentStatus,
                          @SerializedName("data") val data: List<SPConsentData>): Serializable {
    /**
     * Every value, code included, is wrapped in quotes, and data is inserted through the list's
     * own toString.
     */
    override fun toString(): String {
        return "{\"code\": \"$code\", \"applicationId\": \"$applicationId\", \"clientId\": \"$clientId\", \"Type\": \"$type\",  \"consentStatus\": \"${consentStatus}\", \"data\": \"${data}\" }"
    }
}
