/*
 * Describes one mobile package, decoded by Gson from camelCase or PascalCase keys through
 * alternate names. It also renders a short text form and checks whether its category counts as
 * essential.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Locale

class SPMobilePackage(
    @SerializedName(value = "packageName", alternate = ["Name", "PackageName"]) val name: String,
    @SerializedName(value = "packageId", alternate = ["PackageId"]) val packageId: String,
    @SerializedName(value = "isEnabled", alternate = ["IsEnabled"]) var isEnabled: Boolean = false,
    @SerializedName("Category") val category: String,
    @SerializedName("Description") val description: String,
    @SerializedName("Service") val service: String,
    @SerializedName("PrivacyPolicyUrl") val privacyPolicyUrl: String
) : Serializable {
    override fun toString(): String {
        // Only name, packageId and isEnabled appear, and isEnabled is quoted as text.
        return """{"packageName": "$name", "packageId": "$packageId", "isEnabled": "$isEnabled", }"""
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device locale, so "Essential" and
     * "ESSENTIAL" both match.
     */
    fun isEssential() = category.lowercase(Locale.ROOT) == "essential"

}
