/*
 * Gson-mapped, Serializable set of labels for one language, with per-category translations nested
 * as a list; blank() builds an instance whose fields are all empty.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPTemplateTranslation(
    @SerializedName("Language")
    val language: String,
    @SerializedName("Introduction")
    val introduction: String,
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
    val categoryTranslations: List<SPCategoryTranslations>,
) :
    Serializable {

    companion object {
        /**
         * Each call fills the seven string fields with empty strings and gives the category list a
         * new empty ArrayList, so no two instances share a list.
         */
        fun blank(): SPTemplateTranslation {
            return SPTemplateTranslation(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                arrayListOf()
            )
        }
    }
}
