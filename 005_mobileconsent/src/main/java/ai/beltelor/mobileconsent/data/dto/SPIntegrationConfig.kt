/*
 * Sealed base for per-package integration settings: each subclass names its supported package and
 * builds that package's consent adapter, or null, from a Context, consent type, status and enabled
 * flag.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.consent_adapters.adapters.BaseConsentAdapter
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage

import android.content.Context

sealed class SPIntegrationConfig {
    internal abstract val pkg: SPSupportedPackage

    internal abstract fun createAdapter(context: Context, consentType: SPConsentType, consentStatus: SPConsentStatus, packageEnabled: Boolean?): BaseConsentAdapter<*>?
}
