/*
 * Holds a Gson-mapped list of consent signal configs alongside a list of region strings.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

class GoogleConsentData(
    @SerializedName("configs")
    val configs: List<SPConsentSignalConfig>,
    @SerializedName("regions")
    val regions: List<String>
)
