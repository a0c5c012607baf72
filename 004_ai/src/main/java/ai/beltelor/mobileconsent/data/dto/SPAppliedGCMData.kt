/*
 * Gson fills this from the JSON keys "region" and "consentData": one region and its consent signal
 * configs.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentSignalConfig
import com.google.gson.annotations.SerializedName

data class SPAppliedGCMData (
    @SerializedName("region") val region: String,
    @SerializedName("consentData") val consentData: List<SPConsentSignalConfig>
)
