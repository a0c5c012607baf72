/*
 * Describes one consent category as read from JSON: its type, display name and text, mutable
 * selected and expanded flags, and the mobile packages it groups. isEnabled maps to the isSelected
 * key.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SPCategoryTranslations(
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
    var packages: List<SPMobilePackage>?
) : Serializable {
    /**
     * Recomputed on each read, and false when categoryType is null or any other type.
     */
    val isEssential: Boolean
        get() = categoryType == SPCategoryType.Essential
}
