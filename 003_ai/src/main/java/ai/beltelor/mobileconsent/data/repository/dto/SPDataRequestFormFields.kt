/*
 * Holds the localized labels and placeholders of the data request form, which Gson fills from the
 * Translation object. The request-type options sit under keys that no constructor field maps. So
 * the adapter first lets Gson deserialize the object as usual, then parses the same JSON again
 * with org.json to build a SPDataRequestTypeSection and attach it. Failures in that second step
 * are only logged, and the labels are still returned with the default empty section.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.support.SPLogger

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.lang.reflect.Type

import org.json.JSONObject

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
        @SerializedName("DataExport") val dataExportOptionLabel: String,
        @SerializedName("DataDeletion") val dataDeletionOptionLabel: String,
        @SerializedName("OtherRequest") val otherRequestOptionLabel: String,
        @SerializedName("RequestType") val requestTypeLabel: String,
        @SerializedName("NamePlaceholder") val namePlaceholder: String,
        @SerializedName("EmailPlaceholder") val emailPlaceholder: String,
        @SerializedName("AddressPlaceholder") val addressPlaceholder: String,
        @SerializedName("PhoneNumberPlaceholder") val phoneNumberPlaceholder: String,
        @SerializedName("MessagePlaceholder") val messagePlaceholderLabel: String,
        @SerializedName("EmailSentMessage") val emailSentMessage: String,
        @SerializedName("ThankYouText") val thankYouText: String
) : Serializable {

    // Filled from the raw translation JSON by SPDataRequestFormFieldsAdapter
    var dataRequestTypeSection: SPDataRequestTypeSection = SPDataRequestTypeSection(JSONObject())
        // Only code in this module, such as the adapter, can replace it. The default comes from an
        // empty JSONObject, so it has an empty title and no options.
        internal set

    class SPDataRequestFormFieldsAdapter : JsonDeserializer<SPDataRequestFormFields> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SPDataRequestFormFields? {
            // This does not recurse, because the adapter is attached by @JsonAdapter to the
            // Translation field and not to this class. The context therefore uses plain reflective
            // deserialization here.
            val instance = context?.deserialize<SPDataRequestFormFields>(json, SPDataRequestFormFields::class.java)

            try {
                // The JsonElement is turned back into text for org.json. A null element gives an
                // empty object. A non-object element, such as an array, makes JSONObject throw,
                // and the outer catch handles that.
                val jsonObject = json?.let { JSONObject(json.toString()) } ?: JSONObject()

                try {
                    // If instance is null, for example when the context was null, nothing is
                    // assigned.
                    instance?.dataRequestTypeSection = SPDataRequestTypeSection(jsonObject)
                } catch (ex: Exception) {
                    SPLogger.e(TAG, "deserialize()", ex)
                }

            } catch (e: Exception) {
                SPLogger.e(TAG, "deserialize()", e)
            }

            // Can be null when the context is null. Otherwise the labels are returned even if the
            // section could not be built.
            return instance
        }

        private companion object {
            const val TAG = "SPDataRequestFormFieldsAdapter"
        }
    }

}
