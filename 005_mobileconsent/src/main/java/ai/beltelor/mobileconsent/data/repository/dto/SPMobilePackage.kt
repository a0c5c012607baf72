/*
 * Describes one consentable package as read from JSON, accepting several key spellings for name,
 * id and enabled flag, with mutable isEnabled and isExpanded so callers can change them in place.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SPMobilePackage(
	@SerializedName(value = "packageName", alternate = ["Name", "PackageName"])
	val name: String,
	
	@SerializedName(value = "packageId", alternate = ["PackageId"])
	val packageId: String,
	
	@SerializedName(value = "isEnabled", alternate = ["IsEnabled"])
	var isEnabled: Boolean = false,
	
	@SerializedName("Category")
	val category: SPCategoryType?,
	
	@SerializedName("Description")
	val description: String,
	
	@SerializedName("Service")
	val service: String,
	
	@SerializedName("PrivacyPolicyUrl")
	val privacyPolicyUrl: String,
	
	@SerializedName("isExpanded")
	var isExpanded: Boolean = false
): Serializable {
	/**
	 * Writes only name, id and enabled flag in a JSON-like form, leaving out category, description
	 * and URLs.
	 */
	override fun toString(): String {
		return "{\"packageName\": \"$name\", \"packageId\": \"$packageId\", \"isEnabled\": \"$isEnabled\", }"
	}
	
	/**
	 * A null category is treated as not essential.
	 */
	val isEssential: Boolean
		get() = category == SPCategoryType.Essential
}
