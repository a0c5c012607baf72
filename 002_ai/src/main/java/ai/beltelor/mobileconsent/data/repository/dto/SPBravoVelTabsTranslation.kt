/*
 * Holds the translated tab titles and the settings heading for the consent screen, decoded from
 * PascalCase JSON keys.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal class SPBravoVelTabsTranslation(
    @SerializedName("SettingsTabHeader") val settingsTabTitle: String,
    @SerializedName("SettingsHeadingText") val settingsHeading: String,
    @SerializedName("PrivacyPolicyTabHeader") val privacyPolicyTabTitle: String,
    @SerializedName("CookieDeclarationTabHeader") val cookieDeclarationTabTitle: String,
    @SerializedName("DataRequestTabHeader") val dataRequestTabTitle: String,
) : Serializable
