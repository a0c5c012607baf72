/*
 * Tenjin integration settings that hold only an API key; as an integration config, they produce a
 * Tenjin consent adapter for the given context, consent type, status and enabled flag.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.consent_adapters.adapters.BaseConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.TenjinConsentAdapter
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage

import android.content.Context

data class SPTenjinConfig(val apiKey: String): SPIntegrationConfig() {
    override val pkg: SPSupportedPackage = SPSupportedPackage.TENJIN

    override fun createAdapter(context: Context, consentType: SPConsentType, consentStatus: SPConsentStatus, packageEnabled: Boolean?): BaseConsentAdapter<*>? {
        // Null comes back when TENJIN has no auto-consent support, so no adapter is set up.
        return if(pkg.hasAutoConsentSupport) TenjinConsentAdapter(context, this, consentType, consentStatus, packageEnabled) else null
    }
}
