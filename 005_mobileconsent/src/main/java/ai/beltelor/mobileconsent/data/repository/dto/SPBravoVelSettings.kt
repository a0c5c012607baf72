/*
 * Holds the styling options of a consent layout as Gson reads them from JSON, with each property
 * bound to a capitalised key through @SerializedName. Colours, fillings and corner styles stay raw
 * strings, so any turning of them into drawable values happens wherever they are used. Only
 * textColor, the two decline colours, linksColor and lineColor are declared nullable.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a data class it has value equality and copy(), and Serializable lets it go through Java
 * serialization. declineButtonEnabled is false unless the JSON sets it, either through the Kotlin
 * default or because a missing key leaves the Boolean false. For linksColor and lineColor Gson
 * accepts either spelling of the key; when both appear, the later one in the input wins.
 */
data class SPBravoVelSettings (

    @SerializedName("ShowDPO")
    val showDpo: Boolean,

    @SerializedName("BackgroundColor")
    val backgroundColor: String,

    @SerializedName("HeadingColor")
    val headingColor: String,

    @SerializedName("TextColor")
    val textColor: String?,

    @SerializedName("ButtonColor")
    val buttonColor: String,

    @SerializedName("HoverButtonColor")
    val hoverButtonColor: String,

    @SerializedName("ButtonBackgroundColor")
    val buttonBackgroundColor: String,

    @SerializedName("ButtonHoverBackgroundColor")
    val buttonHoverBackgroundColor: String,

    @SerializedName("ButtonFilling")
    val buttonFilling: String,

    @SerializedName("ButtonCorners")
    val buttonCorners: String,

    @SerializedName("CancelButtonTextColor")
    val cancelButtonTextColor: String,

    @SerializedName("CancelButtonTextHoverColor")
    val cancelButtonTextHoverColor: String,

    @SerializedName("CancelButtonBackgroundColor")
    val cancelButtonBackgroundColor: String,

    @SerializedName("CancelButtonBackgroundHoverColor")
    val cancelButtonBackgroundHoverColor: String,

    @SerializedName("CancelButtonFilling")
    val cancelButtonFilling: String,

    @SerializedName("CancelButtonCorners")
    val cancelButtonCorners: String,

    @SerializedName("DeclineButtonTextColor")
    val declineButtonTextColor: String?,

    @SerializedName("DeclineButtonBackgroundColor")
    val declineButtonBackgroundColor: String?,

    @SerializedName("DeclineButtonFilling")
    val declineButtonFilling: String,

    @SerializedName("DeclineButtonCorners")
    val declineButtonCorners: String,

    @SerializedName("DeclineButtonEnabled")
    val declineButtonEnabled: Boolean = false,

    @SerializedName("DropdownColor")
    val dropdownColor: String,

    @SerializedName(value = "LinksColor", alternate = ["LinkColor"])
    val linksColor: String?,

    @SerializedName(value = "LineColor", alternate = ["LinesColor"])
    val lineColor: String?,

) : Serializable
