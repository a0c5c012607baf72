/*
 * Holds a consent banner template that Gson reads from JSON keys such as LogoUrl, Translation,
 * Settings and ConsentType: logo, translated texts, settings, consent rules and branding. It is
 * Serializable, so it can be passed as one object. The raw LayoutType string stays private and is
 * only turned into a layout enum when layoutType is read.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPConsentBannerLayoutType
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * logoUrl, dataRetentionPeriodInMonths and doNotStoreConsent are nullable and may be missing from
 * the payload, so callers must handle null.
 */
class SPConsentBannerTemplate(
    @SerializedName("LogoUrl")
    val logoUrl: String?,
    @SerializedName("Translation")
    val translation: SPConsentBannerTemplateTranslation,
    @SerializedName("Settings")
    val settings: SPBannerTemplateSettings,
    @SerializedName("TemplateTranslation")
    val templateTranslations: SPTemplateTranslation,
    @SerializedName("ConsentType")
    val consentType: SPConsentType? = SPConsentType.EXPLICIT,
    @SerializedName("DataRetentionPeriodMonths")
    val dataRetentionPeriodInMonths: Int?,
    @SerializedName("DoNotStoreConsent")
    val doNotStoreConsent: Boolean?,

    @SerializedName("RemoveBranding")
    val removeBranding: Boolean,
    @SerializedName("LayoutType") // optional
    private val _layoutType: String? = null
) : Serializable {
    // Falls back to the green bottom sheet when the key is missing or unknown
    val layoutType: SPConsentBannerLayoutType
        get() = SPConsentBannerLayoutType.fromKey(_layoutType)
            ?: SPConsentBannerLayoutType.BottomSheetMainGreen
}
