/*
 * Singular integration settings, an API key and secret, that fill the sealed integration config
 * and, on request, create a Singular consent adapter from the given context and consent state.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.consent_adapters.adapters.BaseConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.SingularConsentAdapter
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage

import android.content.Context

data class SPSingularConfig(val apiKey: String, val secret: String): SPIntegrationConfig() {
    override val pkg: SPSupportedPackage = SPSupportedPackage.SINGULAR

    override fun createAdapter(context: Context, consentType: SPConsentType, consentStatus: SPConsentStatus, packageEnabled: Boolean?): BaseConsentAdapter<*>? {
        // Yields no adapter if the SINGULAR package lacks auto-consent support, so callers must
        // handle null.
        return if(pkg.hasAutoConsentSupport) SingularConsentAdapter(context, this, consentType, consentStatus, packageEnabled) else null
    }
}
