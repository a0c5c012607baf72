/*
 * Holds the banner's styling options as Gson reads them from JSON, keyed by the PascalCase names
 * given in @SerializedName. SPConsentBannerTemplate holds one of these under its "Settings" key,
 * and Serializable lets the whole object travel with it.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Colours, fillings and corners stay as raw strings and are not parsed or checked here. Only the
 * three button type fields are nullable. Gson fills properties by reflection and does not enforce
 * Kotlin nullability, so the other strings depend on the JSON supplying their keys.
 */
class SPBannerTemplateSettings(
    @SerializedName("AdvancedBanner") val advancedBanner: Boolean,
    @SerializedName("AcceptButtonBackgroundColor") val acceptButtonBackgroundColor: String,
    @SerializedName("AcceptButtonTextColor") val acceptButtonTextColor: String,
    @SerializedName("AcceptButtonFilling") val acceptButtonFilling: String,
    @SerializedName("AcceptButtonCorners") val acceptButtonCorners: String,
    @SerializedName("AcceptButtonType") val acceptButtonType: String?,
    @SerializedName("DeclineButtonBackgroundColor") val declineButtonBackgroundColor: String,
    @SerializedName("DeclineButtonTextColor") val declineButtonTextColor: String,
    @SerializedName("DeclineButtonFilling") val declineButtonFilling: String,
    @SerializedName("DeclineButtonCorners") val declineButtonCorners: String,
    @SerializedName("DeclineButtonType") val declineButtonType: String?,
    @SerializedName("CustomizeButtonBackgroundColor") val customizeButtonBackgroundColor: String,
    @SerializedName("CustomizeButtonTextColor") val customizeButtonTextColor: String,
    @SerializedName("CustomizeButtonFilling") val customizeButtonFilling: String,
    @SerializedName("CustomizeButtonCorners") val customizeButtonCorners: String,
    @SerializedName("CustomizeButtonType") val customizeButtonType: String?,
    @SerializedName("BackgroundColor") val backgroundColor: String,
    @SerializedName("LineColor") val lineColor: String,
    @SerializedName("TextColor") val textColor: String,
    @SerializedName("ButtonColor") val buttonColor: String,
    @SerializedName("HeadingColor") val headingColor: String,
    @SerializedName("LinkColor") val linkColor: String
) : Serializable
