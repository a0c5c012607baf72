/*
 * Decoded consent response that passes its error fields to SPBaseApiResponse. copyWith gives a
 * second instance that differs only in its sub-consent list.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal class SPDynamicApiResponse(
    @SerializedName("location") val locale: String,
    @SerializedName("autoClientId") val clientId: String,
    @SerializedName("subConsents") val subConsents: List<SPConsentData> = ArrayList(),
    @SerializedName("isConsentRecordingAllowed") val isConsentRecordingAllowed: Boolean,
    @SerializedName("g") val googleConsentMode: Boolean,
    errorCode: String?, message: String?, errors: JsonArray?
) : SPBaseApiResponse(errorCode, message, errors), Serializable {
    /**
     * Builds a new response and passes every other value through unchanged, including the
     * inherited errorCode, message and errors, so the original is left as it was.
     */
    public fun copyWith(subConsents: List<SPConsentData>): SPDynamicApiResponse {
        return SPDynamicApiResponse(locale, clientId, subConsents, isConsentRecordingAllowed, googleConsentMode, errorCode, message, errors)
    }
}
