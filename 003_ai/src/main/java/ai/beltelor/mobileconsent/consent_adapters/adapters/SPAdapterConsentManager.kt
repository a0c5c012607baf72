/*
 * Decides, for each supported SDK package, whether consent is on, and passes that decision to
 * every adapter whose SDK is present. initialize builds a package-to-decision map from collected
 * consent data, and updateConsent builds one from category translations. Both maps go to
 * applyConsentToAdapters, which asks isPackageEnabled for a true, false or null answer under the
 * current consent status. Firebase Analytics and Google Ads get the consent signal map, and the
 * other adapters get a flag. Errors from an adapter are caught and logged, so the remaining
 * adapters are still processed.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.support.SPLogger

class SPAdapterConsentManager(
    private val consentType: SPConsentType,
    private val isGCMEnabled: Boolean,
    private val adapters: List<BaseConsentAdapter<*>>,
    private val isSdkAvailable: (SPSupportedPackage) -> Boolean = { it.isSdkAvailable }
) {

    // Initialize method
    fun initialize(
        consentStatus: SPConsentStatus,
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        collectedConsentData: List<SPConsentData>
    ) {
        val decisions = decisionsFromCollectedConsent(collectedConsentData)
        applyConsentToAdapters(consentStatus, true, consent, decisions)
    }

    internal fun decisionsFromCollectedConsent(
        collectedConsentData: List<SPConsentData>
    ): Map<SPSupportedPackage, Boolean> {
        val explicitEnabled = collectedConsentData
            .flatMap { it.subConsents }
            .mapNotNull { sub ->
                SPSupportedPackage.fromPackageId(sub.packageId)?.let { pkg ->
                    pkg to sub.isEnabled
                }
            }

        // A package can appear in several sub-consents with different values; any disabled entry
        // wins, so enabled true and then false for one package yields false.
        val disabled = explicitEnabled.filter { !it.second }.map { it.first }.toSet()
        val enabled = explicitEnabled.filter { it.second }.map { it.first }.toSet()

        return buildMap {
            disabled.forEach { put(it, false) }
            enabled.filter { it !in disabled }.forEach { put(it, true) }
        }
    }

    // Update consent method
    fun updateConsent(
        consentStatus: SPConsentStatus,
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        categories: List<SPCategoryTranslations>
    ) {
        val decisions = decisionsFromCategories(categories)
        applyConsentToAdapters(consentStatus, false, consent, decisions)
    }

    internal fun decisionsFromCategories(
        categories: List<SPCategoryTranslations>
    ): Map<SPSupportedPackage, Boolean> {
        // Disabled packages are recorded as false, and any enabled entry wins over a disabled one;
        // unknown package ids are dropped.
        val result = mutableMapOf<SPSupportedPackage, Boolean>()
        categories.flatMap { it.packages ?: emptyList() }.forEach { pkg ->
            SPSupportedPackage.fromPackageId(pkg.packageId)?.let {
                result[it] = pkg.isEnabled || result[it] == true
            }
        }
        return result
    }

    internal fun isPackageEnabled(
        forInit: Boolean,
        consentStatus: SPConsentStatus,
        pkg: SPSupportedPackage,
        decisions: Map<SPSupportedPackage, Boolean>
    ): Boolean? {
        // Both a missing entry and false read as false here; only RECOLLECTION_REQUIRED uses the
        // raw lookup to tell them apart.
        val explicit = decisions[pkg] == true

        return when (consentStatus) {
            SPConsentStatus.PENDING -> {
                if (pkg.shouldApplyGoogleConsentMode() && isGCMEnabled) {
                    // with GCM active, no decision is made on init so the consent mode signals apply
                    if (forInit) null else explicit
                } else {
                    // without GCM: enabled on init only for implicit consent
                    forInit && this.consentType == SPConsentType.IMPLICIT
                }
            }
            SPConsentStatus.COLLECTED -> explicit
            // With implicit consent, a package with no entry gets true, while an entry of false
            // stays false.
            SPConsentStatus.RECOLLECTION_REQUIRED -> {
                // packages without a decision are enabled if consent is implicit
                decisions[pkg]
                    ?: (consentType == SPConsentType.IMPLICIT)
            }
        }
    }

    // Each adapter is handled on its own: unavailable SDKs are only logged, and a throwable from
    // one adapter does not stop the others.
    fun clearSession() {
        for (adapter in adapters) {
            if (isSdkAvailable(adapter.pkg)) {
                try {
                    adapter.clearSession()
                } catch (n: Throwable) {
                    SPLogger.i(TAG, "Error clearing session for ${adapter.pkg}: ${n.message}")
                }
            } else {
                SPLogger.i(TAG, "Failed to clear session for ${adapter.pkg}: SDK not available!")
            }
        }
    }
    // Private helper methods
    private fun applyConsentToAdapters(
        consentStatus: SPConsentStatus,
        forInit: Boolean,
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        decisions: Map<SPSupportedPackage, Boolean>
    ) {
        for (adapter in adapters) {
            if (!isSdkAvailable(adapter.pkg)) {
                SPLogger.i(TAG, "Failed to apply consent to ${adapter.pkg}: SDK not available!")
                continue
            }
            val explicit = decisions[adapter.pkg] == true
            val enabled = isPackageEnabled(forInit, consentStatus, adapter.pkg, decisions)

            // Firebase Analytics and Google Ads receive the consent signals, other adapters an enabled flag
            val sentConsent = when(adapter.pkg) {
                SPSupportedPackage.FIREBASE_ANALYTICS,
                SPSupportedPackage.GOOGLE_ADS ->
                    if (explicit || forInit) consent else emptyMap<SPConsentSignal, SPConsentSignalStatus>()
                else ->
                    when (enabled) {
                        true -> true
                        false -> false
                        null -> { isGCMEnabled && adapter.pkg.shouldApplyGoogleConsentMode() &&
                                  !consent.values.contains(SPConsentSignalStatus.DENIED) }
                    }
            }

            val success = try {
                // The adapter list is star-projected, so the cast lets either a map or a Boolean
                // be passed as the consent value.
                @Suppress("UNCHECKED_CAST")
                (adapter as BaseConsentAdapter<Any>).applyConsent(
                    enabled, sentConsent
                )
            } catch (th: Throwable) {
                SPLogger.i(TAG, "Error applying consent to ${adapter.pkg}: ${th.message}")
                // A throwing adapter counts as failed, so the log below still runs for it.
                false
            }
            // "(declined)" marks packages that were neither explicitly enabled nor being
            // initialized.
            SPLogger.i(
                TAG,
                "Consent${if (explicit || forInit) " " else " (declined)"} ${if (success) "applied" else "failed"} to ${adapter.pkg}"
            )
        }
    }
    
    private companion object {
        const val TAG = "SPAdapterConsentManager"
    }
}
