/*
 * Holds data-request form details: the DPO name and email, plus fields read from the JSON key
 * Translation.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SPDataRequestForm(
    @SerializedName("DPOName") val dpoName: String,
    @SerializedName("DPOEmail") val dpoEmail: String,
    @SerializedName("Translation") val fields: SPDataRequestFormFields) : Serializable
