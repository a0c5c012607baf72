/*
 * Fans one consent map out to a list of adapters, each also told whether its package is enabled.
 * initialize applies consent with no package information. updateConsent first works out the
 * enabled packages from category translations. For each adapter whose SDK is available,
 * applyConsentToAdapters picks a map or a boolean input from adapter.type.Type, calls applyConsent
 * and logs the result. An error in one adapter does not stop the others.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.support.SPLogger

class SPAdapterConsentManager(
    consentType: SPConsentType,
    private val adapters: List<BaseConsentAdapter<*>>
) {
    companion object {
        private const val TAG = "SPAdapterConsentManager"
    }

    /**
     * With initialize true the package flag passed on is null, so adapters decide from the signals
     * alone and none is logged as declined.
     */
    fun initialize(consent: Map<SPConsentSignal, SPConsentSignalStatus>) {
        applyConsentToAdapters(true, consent, emptySet())
    }

    /**
     * Update consent in all adapters.
     *
     * Collects the supported packages that are enabled in the given categories and applies
     * the consent to every adapter; adapters whose package is not enabled are treated as declined.
     */
    fun updateConsent(
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        categories: List<SPCategoryTranslations>
    ) {
        // A package is enabled if its id maps to a known SPSupportedPackage and it is enabled in
        // any category; unknown ids and null package lists add nothing, and duplicates merge in
        // the set.
        val enabledPackages = mutableSetOf<SPSupportedPackage>()
        for (category in categories) {
            category.getPackages()?.forEach { pkg ->
                val supportedPackage =
                    SPSupportedPackage.fromPackageId(pkg.getPackageId())
                if (supportedPackage != null && pkg.isEnabled()) {
                    enabledPackages.add(supportedPackage)
                }
            }
        }

        // Apply to SDK package consent adapters.
        applyConsentToAdapters(false, consent, enabledPackages)
    }

    /**
     * Clears session on all adapters.
     */
    fun clearSession() {
        // Adapters with no SDK are only logged and skipped, as in applyConsentToAdapters.
        adapters.forEach { adapter ->
            if (adapter.isSdkAvailable()) adapter.clearSession()
            else SPLogger.i(TAG, "Failed to clear session for ${adapter.type.Pkg}: SDK not available!")
        }
    }

    private fun applyConsentToAdapters(
        initialize: Boolean,
        fullConsent: Map<SPConsentSignal, SPConsentSignalStatus>,
        enabledPackages: Set<SPSupportedPackage>
    ) {
        adapters.forEach { adapter ->
            val adapterPackage = adapter.type.Pkg

            if (!adapter.isSdkAvailable()) {
                SPLogger.i(TAG, "Failed to apply consent to $adapterPackage: SDK not available!")
                return@forEach
            }
            
            // On the initialize path the set is empty, so this is false there; the initialize flag
            // is what keeps it from counting as a decline.
            val packageEnabled = enabledPackages.contains(adapterPackage)
            val packageInput = if (initialize) {
                null
            } else {
                packageEnabled
            }

            // Map-type adapters get an empty map when their package is declined outside
            // initialize, otherwise the full consent.
            val output: Any = when (adapter.type.Type) {
                Map::class.java -> {
                    if (!packageEnabled && !initialize) emptyMap<SPConsentSignal, SPConsentSignalStatus>() else fullConsent
                }
                Boolean::class.java -> {
                    when (packageInput) {
                        true -> true;
                        false -> false
                        // Without a package flag the result is true only if no signal is DENIED,
                        // e.g. {AD_STORAGE: GRANTED, ANALYTICS_STORAGE: DENIED} gives false, and
                        // an empty map gives true.
                        null -> {
                            // Consent all or none cases lead us here
                            val isAllowed = !fullConsent.values.contains(SPConsentSignalStatus.DENIED)
                            isAllowed
                        }
                    }
                }
                else -> {
                    // Types other than Map and Boolean skip the adapter without calling
                    // applyConsent.
                    SPLogger.i(TAG, "Unknown input type for $adapterPackage: ${adapter.type.Type}")
                    return@forEach
                }
            }
            // The cast lets one call serve every adapter type; an exception from the adapter
            // becomes false so the loop goes on.
            val success = try {
                (adapter as BaseConsentAdapter<Any>).applyConsent(packageInput, output)
            } catch (e: Exception) {
                SPLogger.i(TAG, "Error applying consent to $adapterPackage: ${e.message}")
                false
            }
            // The declined flag only changes the log text, not what was applied.
            val declined = !packageEnabled && !initialize
            val declinedTxt = if (declined) " (declined)" else " "
            val successTxt = if (success) "applied" else "failed"
            SPLogger.i(TAG, "Consent" + declinedTxt + " " + successTxt + " to $adapterPackage")
        }
    }
}
