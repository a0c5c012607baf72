/*
 * Wraps the banner API response. gcmConfig builds the consent-mode config only when GCMEnabled is
 * true and GCMSettings is present, and it converts each raw setting with data(). Example:
 * GCMEnabled set to true with no GCMSettings key yields null.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPConsentBannerApiResponse(
    @SerializedName("template")
    val template: SPConsentBannerTemplate,

    @SerializedName("GCMEnabled")
    val gcm: Boolean,

    @SerializedName("packages")
    val packages: List<SPMobilePackage>?,

    @SerializedName("GCMSettings")
    private val gcmSettings: List<SPGCMRawSettings>? = null,
) : Serializable {
    fun gcmConfig(): SPConsentModeConfigData? {
        return if (gcm && gcmSettings != null) {
            SPConsentModeConfigData(gcmSettings.map { it.data() }.toList())
        } else null
    }
}
