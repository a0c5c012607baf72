/*
 * Holds display settings (colors, button fillings, corners and visibility flags) read from JSON
 * whose PascalCase keys Gson maps onto the camelCase properties.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Color and style values stay as raw strings with no parsing or validation here, so their format
 * is whatever the JSON supplies. Nullable types mark values that may be absent, such as TextColor
 * and both decline button colors. For linksColor, Gson reading the JSON accepts either
 * "LinksColor" or "LinkColor", and lineColor works the same way, while writing uses only the first
 * name. Serializable works with Java serialization because every field is a String or Boolean.
 */
internal data class SPBravoVelSettings(
  @SerializedName("ShowDPO") val showDpo: Boolean,
  @SerializedName("BackgroundColor") val backgroundColor: String,
  @SerializedName("HeadingColor") val headingColor: String,
  @SerializedName("TextColor") val textColor: String?,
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
  @SerializedName("DeclineButtonTextColor") val declineButtonTextColor: String?,
  @SerializedName("DeclineButtonBackgroundColor") val declineButtonBackgroundColor: String?,
  @SerializedName("DeclineButtonFilling") val declineButtonFilling: String,
  @SerializedName("DeclineButtonCorners") val declineButtonCorners: String,
  @SerializedName("DeclineButtonEnabled") val declineButtonEnabled: Boolean = false,
  @SerializedName("DropdownColor") val dropdownColor: String,
  @SerializedName(value = "LinksColor", alternate = ["LinkColor"]) val linksColor: String?,
  @SerializedName(value = "LineColor", alternate = ["LinesColor"]) val lineColor: String?,
) : Serializable
