/*
 * Describes a parsed response with a location, a client id, an optional sub-consent list and two
 * flags, and passes the error code, message and errors to SPBaseApiResponse. copyWith builds a
 * replacement that changes only the sub-consents.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

class SPDynamicApiResponse (
    @SerializedName("location") val locale: String,
    @SerializedName("autoClientId") val clientId: String,
    @SerializedName("subConsents") val subConsents: List<SPConsentData>? = mutableListOf(),
    @SerializedName("isConsentRecordingAllowed") val isConsentRecordingAllowed: Boolean,
    @SerializedName("g") val googleConsentMode: Boolean,
    errorCode: String?,
    message: String?,
    errors: JsonArray?,
) : SPBaseApiResponse(errorCode, message, errors) {
    /// Recreate the object with new subConsents
    fun copyWith(subConsents: List<SPConsentData>): SPDynamicApiResponse {
        // Every other value, including the inherited error fields, comes from this instance
        // unchanged.
        return SPDynamicApiResponse(
            locale = locale,
            clientId = clientId,
            subConsents = subConsents,
            isConsentRecordingAllowed = isConsentRecordingAllowed,
            googleConsentMode = googleConsentMode,
            errorCode = errorCode,
            message = message,
            errors = errors
        )
    }
}
