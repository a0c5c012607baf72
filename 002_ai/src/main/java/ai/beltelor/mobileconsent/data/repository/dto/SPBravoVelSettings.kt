/*
 * Carries the styling options for the consent screen, decoded by Gson from PascalCase JSON keys
 * into camelCase properties. The values are kept as raw strings, and nothing here parses or checks
 * them.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is a String except ShowDPO. Each button colour has a hover counterpart, and the
 * cancel button has its own text, background, filling and corner values, separate from the main
 * button.
 */
internal class SPBravoVelSettings(
    @SerializedName("ShowDPO") val showDpo: Boolean,
    @SerializedName("BackgroundColor") val backgroundColor: String,
    @SerializedName("HeadingColor") val headingColor: String,
    @SerializedName("TextColor") val textColor: String,
    @SerializedName("ButtonColor") val buttonColor: String,
    @SerializedName("HoverButtonColor") val hoverButtonColor: String,
    @SerializedName("ButtonBackgroundColor") val buttonBackgroundColor: String,
    @SerializedName("ButtonHoverBackgroundColor") val buttonHoverBackgroundColor: String,
    @SerializedName("ButtonFilling") val buttonFilling: String,
    @SerializedName("ButtonCorners") val buttonCorners: String,
    @SerializedName("CancelButtonTextColor") val cancelButtonTextColor: String,
    @SerializedName("CancelButtonTextHoverColor") val cancelButtonTextHoverColor: String,
    @SerializedName("CancelButtonBackgroundColor") val cancelButtonBackgroundColor: String,
    @SerializedName("CancelButtonBackgroundHoverColor") val cancelButtonBackgroundHoverColor: String,
    @SerializedName("CancelButtonFilling") val cancelButtonFilling: String,
    @SerializedName("CancelButtonCorners") val cancelButtonCorners: String,
    @SerializedName("DropdownColor") val dropdownColor: String,
    @SerializedName("LinksColor") val linksColor: String
) : Serializable
