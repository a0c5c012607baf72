/*
 * Holds the localized text for a data request form: field labels, placeholders, the three
 * request-type option labels and the required and error messages. Every value is a String and is
 * read straight from its JSON key.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is public, unlike the internal DTOs beside it. Several property names differ from
 * their keys: CustomerName maps to nameLabel, DataExport to dataExportOptionLabel, and
 * MessagePlaceholder to messagePlaceholderLabel, so match on the SerializedName value when you
 * change the payload.
 */
class SPDataRequestFormFields(
    @SerializedName("Header") val header: String,
    @SerializedName("ContactOurOfficer") val contactOurOfficerLabel: String,
    @SerializedName("CustomerName") val nameLabel: String,
    @SerializedName("DPOName") val dpoNameLabel: String,
    @SerializedName("DPOEmail") val dpoEmailLabel: String,
    @SerializedName("CustomerEmail") val emailLabel: String,
    @SerializedName("CustomerAddress") val addressLabel: String,
    @SerializedName("CustomerPhone") val phoneLabel: String,
    @SerializedName("CustomerMessage") val messageLabel: String,
    @SerializedName("Submit") val submitLabel: String,
    @SerializedName("Required") val required: String,
    @SerializedName("FormError") val formError: String,
    @SerializedName("DataExport") val dataExportOptionLabel: String,
    @SerializedName("DataDeletion") val dataDeletionOptionLabel: String,
    @SerializedName("OtherRequest") val otherRequestOptionLabel: String,
    @SerializedName("RequestType") val requestTypeLabel: String,
    @SerializedName("NamePlaceholder") val namePlaceholder: String,
    @SerializedName("EmailPlaceholder") val emailPlaceholder: String,
    @SerializedName("AddressPlaceholder") val addressPlaceholder: String,
    @SerializedName("PhoneNumberPlaceholder") val phoneNumberPlaceholder: String,
    @SerializedName("MessagePlaceholder") val messagePlaceholderLabel: String
) : Serializable
