/*
 * Serializable consent event whose fields map to JSON keys through Gson names, and clientId is
 * also read from an autoClientId key.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SPConsentEvent(
    @SerializedName("code")
    val code: Int,
    @SerializedName("applicationId")
    val applicationId: String,
    @SerializedName(value = "clientId", alternate = ["autoClientId"])
    val clientId: String = "",
    @SerializedName("Type")
    val type: SPUserConsentActionType?,
    @SerializedName("data")
    val data: List<SPConsentData>,
) : Serializable {
    override fun toString(): String {
        // Hand-built JSON-like text in which every value, code and type included, is quoted, and
        // data is written with the list's own toString.
        return "{\"code\": \"$code\", \"applicationId\": \"$applicationId\", \"clientId\": \"$clientId\", \"Type\": \"$type\",  \"data\": \"$data\" }"
    }
}
