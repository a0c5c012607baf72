/*
 * Wraps the gcm list of Google consent data entries.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

class SPConsentModeConfigData(
    @SerializedName("gcm")
    val gcm: List<GoogleConsentData> = emptyList()
)
