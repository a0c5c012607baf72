/*
 * Carries one language's texts for the consent template, read from JSON by Gson, together with a
 * mutable list of per-category translations.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A plain class rather than a data class, so two instances are equal only when they are the same
 * object.
 */
class SPTemplateTranslation (

    @SerializedName("Language")
    val language: String,

    @SerializedName("Introduction")
    val introduction: String,

    @SerializedName("Description")
    val description: String,

    @SerializedName("PrivacyPolicy")
    val privacyPolicy: String?,

    @SerializedName("Service")
    val service: String,

    @SerializedName("Host")
    val host: String,

    @SerializedName("NoOptOut")
    val noOptOut: String,

    @SerializedName("Name")
    val name: String,

    @SerializedName("Type")
    val type: String,

    @SerializedName("Save")
    val save: String,

    @SerializedName("Cancel")
    val cancel: String,

    @SerializedName("CategoryTranslations")
    val categoryTranslations: MutableList<SPCategoryTranslations>
) : Serializable {
    companion object {
        /**
         * Builds a placeholder with empty strings, a null privacy policy and a new empty category
         * list, so each blank instance has its own list that callers can add to.
         */
        fun blank() = SPTemplateTranslation("", "", "", null, "", "",
            "", "", "", "", "", ArrayList())
    }
}
