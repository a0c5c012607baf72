/*
 * Mutable, serializable data-request form values mapped by Gson to capitalised JSON keys. Every
 * string defaults to empty, type defaults to "Data export", and verification is off by default
 * with an empty verification email.
 */
package ai.beltelor.mobileconsent.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPDataRequestValues(
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("Email")
    var email: String = "",
    @SerializedName("Address")
    var address: String = "",
    @SerializedName("Phone")
    var phone: String = "",
    @SerializedName("Message")
    var message: String = "",
    @SerializedName("Type")
    var type: String = "Data export",
    @SerializedName("VerificationEnabled")
    var verificationEnabled:Boolean? = false,
    @SerializedName("VerificationEmail")
    var verificationEmail:String? = "",
) : Serializable
