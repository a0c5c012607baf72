/*
 * Pairs one consent signal with its status; both are nullable, so either may be missing after
 * mapping.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus

import com.google.gson.annotations.SerializedName

class SPConsentSignalConfig(
    @SerializedName("signal")
    val signal: SPConsentSignal?,
    @SerializedName("status")
    val status: SPConsentSignalStatus?
)
