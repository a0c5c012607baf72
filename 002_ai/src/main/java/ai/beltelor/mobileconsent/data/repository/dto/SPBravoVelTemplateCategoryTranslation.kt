/*
 * Holds one consent category's translated name and text, its package list, and mutable selection
 * and expansion flags for the UI.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Locale

class SPBravoVelTemplateCategoryTranslation(
    @SerializedName("CategoryId")
    val categoryId: Int,
    @SerializedName("CategoryType")
    val categoryType: String = "",
    @SerializedName("CategoryName")
    val categoryName: String = "",
    @SerializedName("CategoryText")
    val categoryText: String = "",
    @SerializedName("isSelected")
    var isChecked: Boolean = false,
    @SerializedName("isExpanded")
    var isExpanded: Boolean = false,
    @SerializedName("packages")
    var packages: List<SPMobilePackage>?,

): Serializable{
    /**
     * The cast to String? makes a null type, which reflection-based parsers can leave despite the
     * declaration, compare false instead of throwing; the check ignores case, so "Essential" also
     * counts.
     */
    val isEssential: Boolean
        get() = (categoryType as String?)?.lowercase(Locale.ROOT) == "essential"
}
