/*
 * Groups what a banner needs: logo URL, banner texts, styling settings, template translations,
 * consent type and a branding-removal flag.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPConsentType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * consentType falls back to EXPLICIT only when the Kotlin constructor is called without it.
 */
class SPConsentBannerTemplate(
    @SerializedName("LogoUrl")
    val logoUrl: String,
    @SerializedName("Translation")
    val translation: SPConsentBannerTemplateTranslation,
    @SerializedName("Settings")
    val settings: SPBannerTemplateSettings,
    @SerializedName("TemplateTranslation")
    val templateTranslations: SPTemplateTranslation,
    @SerializedName("ConsentType")
    val consentType: SPConsentType? = SPConsentType.EXPLICIT,
    @SerializedName("RemoveBranding")
    val removeBranding: Boolean
) : Serializable
