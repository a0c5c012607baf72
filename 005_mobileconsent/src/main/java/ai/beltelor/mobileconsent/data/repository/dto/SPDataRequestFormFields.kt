/*
 * Groups the translated strings that the data request form shows: header, officer section title,
 * labels for the name, email, address, phone and message inputs, and the request-type options for
 * export, deletion or other. It also holds placeholders, the submit text, the required marker and
 * the messages shown after sending. Each property maps one JSON key through SerializedName. The
 * class is Serializable, so the whole set can travel inside SPDataRequestForm.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a non-nullable String. Kotlin names sometimes differ from JSON keys: for
 * example, CustomerName maps to nameLabel and MessagePlaceholder maps to messagePlaceholderLabel,
 * so match server output by key.
 */
class SPDataRequestFormFields(
    @SerializedName("Header")
    val header: String,
    @SerializedName("ContactOurOfficer")
    val contactOurOfficerLabel: String,
    @SerializedName("CustomerName")
    val nameLabel: String,
    @SerializedName("DPOName")
    val dpoNameLabel: String,
    @SerializedName("DPOEmail")
    val dpoEmailLabel: String,
    @SerializedName("CustomerEmail")
    val emailLabel: String,
    @SerializedName("CustomerAddress")
    val addressLabel: String,
    @SerializedName("CustomerPhone")
    val phoneLabel: String,
    @SerializedName("CustomerMessage")
    val messageLabel: String,
    @SerializedName("Submit")
    val submitLabel: String,
    @SerializedName("Required")
    val required: String,
    @SerializedName("DataExport")
    val dataExportOptionLabel: String,
    @SerializedName("DataDeletion")
    val dataDeletionOptionLabel: String,
    @SerializedName("OtherRequest")
    val otherRequestOptionLabel: String,
    @SerializedName("RequestType")
    val requestTypeLabel: String,
    @SerializedName("NamePlaceholder")
    val namePlaceholder: String,
    @SerializedName("EmailPlaceholder")
    val emailPlaceholder: String,
    @SerializedName("AddressPlaceholder")
    val addressPlaceholder: String,
    @SerializedName("PhoneNumberPlaceholder")
    val phoneNumberPlaceholder: String,
    @SerializedName("MessagePlaceholder")
    val messagePlaceholderLabel: String,
    @SerializedName("EmailSentMessage")
    val emailSentMessage: String,
    @SerializedName("ThankYouText")
    val thankYouText: String
) : Serializable
