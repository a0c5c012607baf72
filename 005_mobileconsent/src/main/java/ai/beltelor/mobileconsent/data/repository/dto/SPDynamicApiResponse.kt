/*
 * Models the dynamic configuration response: location, an auto client id, per-category consents,
 * whether consent recording is allowed, and a flag read from key "g". Error fields are passed to
 * SPBaseApiResponse.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SPDynamicApiResponse(
    @SerializedName("location")
    val locale: String,
    @SerializedName("autoClientId")
    val clientId: String,
    @SerializedName("subConsents")
    var subConsents: List<SPConsentData>? = mutableListOf(),
    @SerializedName("isConsentRecordingAllowed")
    val isConsentRecordingAllowed: Boolean,
    @SerializedName("g")
    val googleConsentMode : Boolean,
    errorCode: String?,
    message: String?,
    errors: JsonArray?

) : SPBaseApiResponse(
    errorCode, message, errors
), Serializable {

    /**
     * Builds a new response with the given consents and carries every other field over, leaving
     * this instance unchanged.
     */
    fun copyWith(subConsents: List<SPConsentData>): SPDynamicApiResponse {
        return SPDynamicApiResponse(
            locale,
            clientId,
            subConsents,
            isConsentRecordingAllowed,
            googleConsentMode,

            errorCode,
            message,
            errors
        )
    }
}
