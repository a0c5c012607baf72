/*
 * Carries one language's consent template from JSON: dialog labels such as introduction, save,
 * cancel and expiry, the font family and source, the consent type, flags for storing consent and
 * branding, and the per-category translations.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Unlike the category translation, no field has a default, so constructing one directly needs
 * every value. Category entries are shared references, so flipping their selection or expansion
 * flags is seen by every holder of this translation. This removeBranding is parsed apart from the
 * template's top-level RemoveBranding.
 */
class SPBravoVelTemplateTranslation(
    @SerializedName("Language")
    val language: String,
    @SerializedName("Introduction")
    val introduction: String,
    @SerializedName("BlockText")
    val blockText: String,
    @SerializedName("NoOptOut")
    val noOptOut: String,
    @SerializedName("Expiry")
    val expiry: String,
    @SerializedName("Service")
    val service: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Host")
    val host: String,
    @SerializedName("Type")
    val type: String,
    @SerializedName("ExpiresIn")
    val expiresIn: String,
    @SerializedName("ConsentGiven")
    val consentGiven: String,
    @SerializedName("Save")
    val save: String,
    @SerializedName("Cancel")
    val cancel: String,
    @SerializedName("CategoryTranslations")
    val categoryTranslations: List<SPBravoVelTemplateCategoryTranslation>,
    @SerializedName("DoNotStoreConsent")
    val doNotStoreConsent: Boolean,
    @SerializedName("FontFamily")
    val fontFamily: String,
    @SerializedName("FontSource")
    val fontSource: String,
    @SerializedName("ConsentType")
    val consentType: String,
    @SerializedName("RemoveBranding")
    val removeBranding: Boolean,
): Serializable
