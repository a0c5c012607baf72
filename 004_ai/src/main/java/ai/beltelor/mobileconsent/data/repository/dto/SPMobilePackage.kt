/*
 * Describes an app package with a name, an id, an enabled flag, an optional category and policy
 * details, and accepts several JSON key spellings for the name, id and enabled flag.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SPMobilePackage(
    @SerializedName(value = "packageName", alternate = ["Name", "PackageName"]) val name: String,
    @SerializedName(value = "packageId", alternate = ["PackageId"]) val packageId: String,
    @SerializedName(value = "isEnabled", alternate = ["IsEnabled"]) var isEnabled: Boolean = false,
    @SerializedName("Category") val category: SPCategoryType?,
    @SerializedName("Description") val description: String,
    @SerializedName("Service") val service: String,
    @SerializedName("PrivacyPolicyUrl") val privacyPolicyUrl: String
) : Serializable {
    override fun toString(): String {
        // Gives a JSON-like string of only the name, id and enabled flag, with isEnabled written
        // in quotes.
        return "{\"packageName\": \"$name\", \"packageId\": \"$packageId\", \"isEnabled\": \"$isEnabled\", }"
    }

    val isEssential get(): Boolean {
        // A null category does not count as essential.
        return category == SPCategoryType.Essential
    }
}
