/*
 * Holds the data request form settings that Gson reads from JSON, keeping nullable backing fields
 * private and exposing non-null getters that fill in fallbacks. The Translation object goes
 * through SPDataRequestFormFieldsAdapter, so the form also carries the parsed request-type
 * options.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPDataRequestField

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SPDataRequestForm(
        @SerializedName("DsarId") private val _dsarId: String?,
        @SerializedName("DPOName") private val _dpoName: String?,
        @SerializedName("DPOEmail") private val _dpoEmail: String?,
        @SerializedName("VerificationEmail") private val _verificationEmail: String? = "",
        @SerializedName("VerificationEmailEnabled") private val _verificationEnabled: Boolean? = false,
        @SerializedName("Translation")
        @JsonAdapter(SPDataRequestFormFields.SPDataRequestFormFieldsAdapter::class)
        val fields: SPDataRequestFormFields,
        @SerializedName("CustomControls") private val _customControls: List<SPCustomControl>?,
        @SerializedName("RequiredFields")
        val requiredFields: List<SPDataRequestField>?
) : Serializable {

    val dsarId: String get() = _dsarId ?: ""
    /**
     * DPO name and email fall back to "-" so a display shows a dash. The other strings fall back
     * to an empty string.
     */
    val dpoName: String get() = _dpoName ?: "-"
    val dpoEmail: String get() = _dpoEmail ?: "-"
    val verificationEmail: String get() = _verificationEmail ?: ""
    val verificationEnabled: Boolean get() = _verificationEnabled ?: false
    /**
     * A missing CustomControls key gives an empty list, so callers can iterate without a null
     * check.
     */
    val customControls: List<SPCustomControl> get() = _customControls ?: emptyList()
}
