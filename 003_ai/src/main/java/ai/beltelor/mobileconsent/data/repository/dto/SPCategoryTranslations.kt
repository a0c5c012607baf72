/*
 * Gson-mapped consent category with its type, name, text and package list, plus mutable selection
 * and expansion flags for display. It implements Serializable so it can be Java-serialized as a
 * whole.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SPCategoryTranslations(
    @SerializedName("CategoryType") val categoryType: SPCategoryType?,
    @SerializedName("CategoryName") val categoryName: String = "",
    @SerializedName("CategoryText") val categoryText: String = "",
    @SerializedName("isSelected") var isEnabled: Boolean = false,
    @SerializedName("isExpanded") var isExpanded: Boolean = false,
    @SerializedName("packages") var packages: List<SPMobilePackage>?
) : Serializable {
    /**
     * True only for Essential, so a null categoryType gives false.
     */
    val isEssential: Boolean
        get() = categoryType == SPCategoryType.Essential
}
