package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson maps the "Translation" key to fields. verificationEmail is empty and verificationEnabled is
 * false unless the payload sets them. Gson skips the Kotlin defaults, so the email is read through
 * a nullable backing field.
 */
data class SPDataRequestForm(
    @SerializedName("DPOName") val dpoName: String,
    @SerializedName("DPOEmail") val dpoEmail: String,
    @SerializedName("VerificationEmail") private val _verificationEmail: String? = "",
    @SerializedName("VerificationEmailEnabled") val verificationEnabled: Boolean = false,
    @SerializedName("Translation") val fields: SPDataRequestFormFields
) : Serializable {
    val verificationEmail: String get() = _verificationEmail ?: ""
}
