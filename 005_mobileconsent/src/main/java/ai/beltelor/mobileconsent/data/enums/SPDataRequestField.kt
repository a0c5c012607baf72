package ai.beltelor.mobileconsent.data.enums

import com.google.gson.annotations.SerializedName

/**
 * A field the form's "RequiredFields" marks as required; the Gson keys are the posted field names.
 */
enum class SPDataRequestField {
    @SerializedName("Name") NAME,
    @SerializedName("Email") EMAIL,
    @SerializedName("Address") ADDRESS,
    @SerializedName("Phone") PHONE,
    @SerializedName("Message") MESSAGE,
    @SerializedName("Type") TYPE
}
