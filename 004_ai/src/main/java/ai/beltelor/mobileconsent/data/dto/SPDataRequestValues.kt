/*
 * Mutable, serializable data request with capitalized Gson keys, holding contact details, a
 * message, a request type and verification settings.
 */
package ai.beltelor.mobileconsent.data.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SPDataRequestValues (
    @SerializedName(value = "Name") var name: String = "",
    @SerializedName(value = "Email") var email: String = "",
    @SerializedName(value = "Address") var address: String = "",
    @SerializedName(value = "Phone") var phone: String = "",
    @SerializedName(value = "Message") var message: String = "",
    @SerializedName(value = "Type") var type: String = "Data export",
    @SerializedName(value = "VerificationEnabled") var verificationEnabled: Boolean = false,
    @SerializedName(value = "VerificationEmail") var verificationEmail: String = ""
): Serializable
