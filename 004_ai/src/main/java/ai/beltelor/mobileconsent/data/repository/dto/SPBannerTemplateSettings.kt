/*
 * Carries a banner's styling as Gson reads it from JSON. For each of the accept, decline and
 * customize buttons it holds a background colour, a text colour, a filling, corners and a type. It
 * also holds banner-wide background, line, text and link colours and an advanced-banner flag.
 * Every colour and style stays a raw string, and the class does no parsing or checking of them.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only the three button type fields are nullable. LineColor and LinkColor also accept the plural
 * keys LinesColor and LinksColor when read, but they are written under the singular names.
 */
class SPBannerTemplateSettings(
    @SerializedName("AdvancedBanner")
    val advancedBanner: Boolean,
    @SerializedName("AcceptButtonBackgroundColor")
    val acceptButtonBackgroundColor: String,
    @SerializedName("AcceptButtonTextColor")
    val acceptButtonTextColor: String,
    @SerializedName("AcceptButtonFilling")
    val acceptButtonFilling: String,
    @SerializedName("AcceptButtonCorners")
    val acceptButtonCorners: String,
    @SerializedName("AcceptButtonType")
    val acceptButtonType: String?,

    @SerializedName("DeclineButtonBackgroundColor")
    val declineButtonBackgroundColor: String,
    @SerializedName("DeclineButtonTextColor")
    val declineButtonTextColor: String,
    @SerializedName("DeclineButtonFilling")
    val declineButtonFilling: String,
    @SerializedName("DeclineButtonCorners")
    val declineButtonCorners: String,
    @SerializedName("DeclineButtonType")
    val declineButtonType: String?,

    @SerializedName("CustomizeButtonBackgroundColor")
    val customizeButtonBackgroundColor: String,
    @SerializedName("CustomizeButtonTextColor")
    val customizeButtonTextColor: String,
    @SerializedName("CustomizeButtonFilling")
    val customizeButtonFilling: String,
    @SerializedName("CustomizeButtonCorners")
    val customizeButtonCorners: String,
    @SerializedName("CustomizeButtonType")
    val customizeButtonType: String?,


    @SerializedName("BackgroundColor")
    val backgroundColor: String,


    @SerializedName(value = "LineColor", alternate = ["LinesColor"])
    val lineColor: String,
    @SerializedName("TextColor")
    val textColor: String,
    @SerializedName(value = "LinkColor", alternate = ["LinksColor"])
    val linkColor: String
) : Serializable
