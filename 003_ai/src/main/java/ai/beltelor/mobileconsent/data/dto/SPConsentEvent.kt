/*
 * Consent event that Gson maps to and from JSON and that Java serialization can also carry. When
 * read, clientId also accepts an "autoClientId" field and defaults to an empty string.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal data class SPConsentEvent(
    @SerializedName("code")
    val code: Int,

    @SerializedName("applicationId")
    val applicationId: String,

    @SerializedName(value= "clientId", alternate = arrayOf("autoClientId"))
    val clientId: String = "",

    @SerializedName("Type")
    val type: SPUserConsentActionType?,

    @SerializedName("status")
    val consentStatus: SPConsentStatus,

    @SerializedName("data")
    val data: List<SPConsentData>,
) : Serializable {

    /**
     * Builds JSON-like text by hand. Every value is quoted, including code, and the status appears
     * as consentStatus rather than under its serialized name.
     */
    override fun toString(): String {
        return "{\"code\": \"$code\", \"applicationId\": \"$applicationId\", \"clientId\": \"$clientId\", \"Type\": \"$type\",  \"consentStatus\": \"$consentStatus\", \"data\": \"$data\" }"
    }

}
