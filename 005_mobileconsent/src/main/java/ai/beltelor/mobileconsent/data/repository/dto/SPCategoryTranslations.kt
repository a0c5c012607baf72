/*
 * Holds one consent category as Gson reads it, with isEssential derived from categoryType. Because
 * categoryType and packages have no defaults, the class has no no-argument constructor. Gson
 * therefore skips the constructor, and the "" defaults do not apply to missing keys.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal data class SPCategoryTranslations(
    @SerializedName("CategoryType")
    val categoryType: SPCategoryType?,

    @SerializedName("CategoryName")
    val categoryName: String = "",

    @SerializedName("CategoryText")
    val categoryText: String = "",

    @SerializedName("isSelected")
    var isEnabled: Boolean = false,

    @SerializedName("isExpanded")
    var isExpanded: Boolean = false,

    @SerializedName("packages")
    var packages: List<SPMobilePackage>?,
) : Serializable {
    val isEssential: Boolean
        get() = categoryType == SPCategoryType.Essential
}
