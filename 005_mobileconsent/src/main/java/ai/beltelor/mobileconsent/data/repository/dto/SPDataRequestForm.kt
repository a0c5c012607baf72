/*
 * Carries the data request form setup: officer contact, email verification switch, translated
 * labels from the Translation key and required fields. Getters turn missing values into strings
 * ready for display.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPDataRequestField
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SPDataRequestForm(
    @SerializedName("DPOName")
    val _dpoName: String?,
    @SerializedName("DPOEmail")
    val _dpoEmail: String?,
    @SerializedName("VerificationEmail")
    private val _verificationEmail: String? = "",
    @SerializedName("VerificationEmailEnabled")
    val verificationEnabled: Boolean = false,
    @SerializedName("Translation")
    val fields: SPDataRequestFormFields,
    @SerializedName("RequiredFields")
    val requiredFields: List<SPDataRequestField>?
) : Serializable {
    /**
     * A null officer name or email shows as "-", while a null verification email becomes an empty
     * string.
     */
    val dpoName: String get() = _dpoName ?: "-"
    val dpoEmail: String get() = _dpoEmail ?: "-"
    val verificationEmail: String get() = _verificationEmail ?: ""
}
