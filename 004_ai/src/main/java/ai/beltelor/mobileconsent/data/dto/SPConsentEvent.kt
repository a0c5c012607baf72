/*
 * Consent event that Gson reads from JSON: a code, application id, client id, action type and
 * consent data list, also Serializable.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SPConsentEvent(
    @SerializedName("code") val code: Int,
    @SerializedName("applicationId") val applicationId: String,
    @SerializedName(value = "clientId", alternate = ["autoClientId"]) val clientId: String = "",
    @SerializedName("Type") val type: SPUserConsentActionType?,
    @SerializedName("data") val data: List<SPConsentData>
): Serializable {
    /**
     * Builds JSON-like text by hand, putting every value in quotes, code included.
     */
    override fun toString(): String {
        return "{\"code\": \"$code\", \"applicationId\": \"$applicationId\", \"clientId\": \"$clientId\", \"Type\": \"${type}\",  \"data\": \"${data}\" }"
    }
}
