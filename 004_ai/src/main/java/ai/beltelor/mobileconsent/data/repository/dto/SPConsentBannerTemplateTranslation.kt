/*
 * Holds a banner's localised strings for one language: the accept, decline, customize and
 * advanced-save button labels, plus the message read from ConsentMessageText into
 * consentMessageHTMLText.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPConsentBannerTemplateTranslation(
    @SerializedName("Language")
    val language: String,
    @SerializedName("AcceptButtonText")
    val acceptButtonText: String,
    @SerializedName("DeclineButtonText")
    val declineButtonText: String,
    @SerializedName("CustomizeButtonText")
    val customizeButtonText: String,
    @SerializedName("ConsentMessageText")
    val consentMessageHTMLText: String,
    @SerializedName("AdvancedSaveButtonText")
    val advancedSaveButtonText: String
) : Serializable
