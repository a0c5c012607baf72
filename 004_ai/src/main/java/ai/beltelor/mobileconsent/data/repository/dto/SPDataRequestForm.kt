package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson maps the "Translation" key to fields. verificationEmail is empty and verificationEnabled is
 * false unless the payload sets them.
 */
data class SPDataRequestForm(
    @SerializedName("DPOName") val dpoName: String,
    @SerializedName("DPOEmail") val dpoEmail: String,
    @SerializedName("VerificationEmail") val verificationEmail: String = "",
    @SerializedName("VerificationEmailEnabled") val verificationEnabled: Boolean = false,
    @SerializedName("Translation") val fields: SPDataRequestFormFields
) : Serializable
