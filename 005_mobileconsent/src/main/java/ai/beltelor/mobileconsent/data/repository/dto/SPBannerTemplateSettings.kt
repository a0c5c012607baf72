/*
 * Holds the banner styling that Gson reads from the keys named in SerializedName, plus derived
 * getters for focus states. Each button's focus colour depends on its filling: when that parses to
 * STROKE the banner background colour is used, otherwise the button's text colour. The branding
 * and category focus values are fixed constants or reuse the link colour. The derived members are
 * getter-only, so they have no backing field and are computed on each read.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class has no no-argument constructor, so Gson allocates it without running the Kotlin
 * constructor, and a missing key leaves its non-null String field null. Both LineColor and
 * LinesColor are accepted, as are LinkColor and LinksColor.
 */
class SPBannerTemplateSettings(
    @SerializedName("AdvancedBanner")
    val advancedBanner: Boolean,

    // Accept Button settings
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

    // Decline Button settings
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

    // Customize Button settings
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

    // General colors
    @SerializedName("BackgroundColor")
    val backgroundColor: String,

    @SerializedName(value = "LineColor", alternate = ["LinesColor"])
    val lineColor: String,

    @SerializedName("TextColor")
    val textColor: String,

    @SerializedName(value = "LinkColor", alternate = ["LinksColor"])
    val linkColor: String,
) : Serializable {
    // Example: when AcceptButtonFilling parses to STROKE this returns backgroundColor. Any other
    // parse result returns acceptButtonTextColor, and that includes whatever SPFillType.parse
    // gives for unrecognised text.
    val acceptButtonFocusColor: String
        get() = if (
            SPFillType.parse(acceptButtonFilling) == SPFillType.STROKE
        ) backgroundColor else acceptButtonTextColor

    // The opacity is a constant: the decline and customize buttons use the same .3f, and the
    // branding and category focus use .2f.
    val acceptButtonFocusAlpha: Float
        get() = .3f

    val declineButtonFocusColor: String
        get() = if (
            SPFillType.parse(declineButtonFilling) == SPFillType.STROKE
        ) backgroundColor else declineButtonTextColor

    val declineButtonFocusAlpha: Float
        get() = .3f

    val customizeButtonFocusColor: String
        get() = if (
            SPFillType.parse(customizeButtonFilling) == SPFillType.STROKE
        ) backgroundColor else customizeButtonTextColor

    val customizeButtonFocusAlpha: Float
        get() = .3f

    val brandingFocusAlpha: Float
        get() = .2f

    val brandingFillType: SPFillType
        get() = SPFillType.FILL

    val brandingCornerType: SPCornerType
        get() = SPCornerType.SMOOTH

    // Same string as categoryUnfocusedColor; both are constants and are never read from the API.
    val brandingBackgroundColor: String
        get() = "#00000000"

    val brandingFocusColor: String
        get() = linkColor

    val categoryFocusFillType: SPFillType
        get() = SPFillType.FILL

    val categoryFocusCornerType: SPCornerType
        get() = SPCornerType.SMOOTH

    val categoryFocusColor: String
        get() = linkColor

    val categoryFocusColorAlpha: Float
        get() = .2f

    val categoryUnfocusedColor: String
        get() = "#00000000"
}
