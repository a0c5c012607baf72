/*
 * Groups one banner template: its logo URL, translated texts, styling settings, a second
 * translation object, font choice and consent options.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is non-null. TemplateTranslation maps to SPBravoVelTemplateTranslation, which is a
 * different type from the SPConsentBannerTemplateTranslation behind the Translation key.
 */
class SPConsentBannerTemplate(
    @SerializedName("LogoUrl") val logoUrl: String,
    @SerializedName("Translation") val translation: SPConsentBannerTemplateTranslation,
    @SerializedName("Settings") val settings: SPBannerTemplateSettings,
    @SerializedName("TemplateTranslation") val templateTranslations: SPBravoVelTemplateTranslation,
    @SerializedName("DoNotStoreConsent") val doNotStoreConsent: Boolean,
    @SerializedName("FontFamily") val fontFamily: String,
    @SerializedName("FontSource") val fontSource: String,
    @SerializedName("ConsentType") val consentType: String,
    @SerializedName("RemoveBranding") val removeBranding: Boolean
) : Serializable
