/*
 * Holds translated labels for the tab headers, the settings heading and the decline button, mapped
 * by Gson from JSON keys.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All six labels are non-nullable, with no defaults or alternate keys.
 */
class SPBravoVelTabsTranslation(
  @SerializedName("SettingsTabHeader") val settingsTabTitle: String,
  @SerializedName("SettingsHeadingText") val settingsHeading: String,
  @SerializedName("PrivacyPolicyTabHeader") val privacyPolicyTabTitle: String,
  @SerializedName("CookieDeclarationTabHeader") val cookieDeclarationTabTitle: String,
  @SerializedName("DataRequestTabHeader") val dataRequestTabTitle: String,
  @SerializedName("DeclineButtonText") val declineButtonLabel: String,
) : Serializable
