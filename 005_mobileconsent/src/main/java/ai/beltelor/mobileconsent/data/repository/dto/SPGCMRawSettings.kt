/*
 * Turns the Gson-read consent-mode strings into GoogleConsentData, mapping each permission string
 * to a status for one or two Google consent signals and splitting the region string into a list.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SPGCMRawSettings(
	@SerializedName("Personalization")
	val adPersonalizationPermission: String? = null,
	
	@SerializedName("Advertising")
	val advertisementPermission: String? = null,
	
	@SerializedName("Analytics")
	val analyticsStoragePermission: String? = null,
	
	@SerializedName("Regions")
	val regions: String? = null
	
): Serializable {
	
	fun data(): GoogleConsentData {
		
		// The Advertising value feeds both AD_USER_DATA and AD_STORAGE, so those two signals
		// always get the same status; the Personalization and Analytics values each set one
		// signal.
		val googleConsents: List<SPConsentSignalConfig> = listOf(
			SPConsentSignalConfig(SPConsentSignal.AD_PERSONALIZATION, SPConsentSignalStatus.fromKey(adPersonalizationPermission)),
			SPConsentSignalConfig(SPConsentSignal.AD_USER_DATA, SPConsentSignalStatus.fromKey(advertisementPermission)),
			SPConsentSignalConfig(SPConsentSignal.ANALYTICS_STORAGE, SPConsentSignalStatus.fromKey(analyticsStoragePermission)),
			SPConsentSignalConfig(SPConsentSignal.AD_STORAGE, SPConsentSignalStatus.fromKey(advertisementPermission))
		)
		
		// "all" is matched in any case and stored as lowercase "all"; any other value is split on
		// commas and trimmed, so "EU, US" becomes ["EU", "US"].
		val parsedRegions: List<String> = when {
			regions == null -> emptyList()
			regions.equals("all", ignoreCase = true) -> listOf("all")
			else -> regions.split(",").map { it.trim() }
		}
		
		return GoogleConsentData(
			configs = googleConsents,
			regions = parsedRegions
		)
	}
	
}
