/*
 * Carries the banner's texts in one language: the button labels, the consent message and the
 * labels for the advanced panel.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * consentMessageHTMLText is filled from the JSON key ConsentMessageText, so the property name and
 * the key do not match when searching.
 */
class SPConsentBannerTemplateTranslation(
    @SerializedName("Language") val language: String,
    @SerializedName("AcceptButtonText") val acceptButtonText: String,
    @SerializedName("DeclineButtonText") val declineButtonText: String,
    @SerializedName("CustomizeButtonText") val customizeButtonText: String,
    @SerializedName("ConsentMessageText") val consentMessageHTMLText: String,
    @SerializedName("AdvancedDetailsText") val advancedDetailsText: String,
    @SerializedName("AdvancedHideText") val advancedHideText: String,
    @SerializedName("AdvancedSaveButtonText") val advancedSaveButtonText: String
    ) : Serializable
