/*
 * Gson-mapped root of a consent template: tab translations, template translation, settings, a
 * branding flag and an optional data request form, which is its only nullable field.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal class SPBravoVelTemplate(
    @SerializedName("Translation")
    val spBravoVelTabsTranslation: SPBravoVelTabsTranslation,
    @SerializedName("TemplateTranslation")
    val templateTranslation: SPBravoVelTemplateTranslation,
    @SerializedName("DataRequest")
    val dataRequestForm: SPDataRequestForm?,
    @SerializedName("RemoveBranding")
    val spRemoveBranding: Boolean,
    @SerializedName("Settings")
    val spBravoVelSettings: SPBravoVelSettings,
): Serializable
