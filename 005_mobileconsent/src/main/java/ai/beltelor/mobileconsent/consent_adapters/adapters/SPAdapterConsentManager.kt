package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.SPLogger

/**
 * Coordinates and applies consent to all initialized adapters.
 */
internal class SPAdapterConsentManager(
    val consentType: SPConsentType,
    val isGCMEnabled: Boolean,
    val adapters: List<BaseConsentAdapter<*>>
) {
    companion object {
        private const val TAG = "SPAdapterConsentManager"
    }

    /**
     * Initializes consent settings on all adapters based on collected consent data.
     *
     * Iterates through [collectedConsentData] packages to determine which are enabled and
     * which are disabled, then delegates to [applyConsentToAdapters] as a re-initialization.
     *
     * @param consentStatus The [SPConsentStatus] of the current consent collection.
     * @param consent The raw [SPConsentSignal][ai.beltelor.mobileconsent.data.enums.SPConsentSignal] map from the consent response.
     * @param collectedConsentData List of previously collected consent data entries.
     */
    fun initialize(
        consentStatus: SPConsentStatus,
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        collectedConsentData: List<SPConsentData>,
    ) {
        // Insertion-ordered sets. One package can land in both sets when different entries
        // disagree on it.
        val enabledPackagesSet = linkedSetOf<SPSupportedPackage>()
        val disabledPackagesSet = linkedSetOf<SPSupportedPackage>()
        collectedConsentData.forEach { consentData ->
            consentData.subConsents.forEach { mobilePackage ->
                val supportedPackage = SPSupportedPackage.fromPackageId(mobilePackage.packageId) ?: return@forEach
                when {
                    mobilePackage.isEnabled -> enabledPackagesSet.add(supportedPackage)
                    !mobilePackage.isEnabled -> disabledPackagesSet.add(supportedPackage)
                }
            }
        }
        // A package disabled in any entry loses consent. If entry A enables X and entry B disables
        // X, X is not passed as enabled.
        applyConsentToAdapters(
            consentStatus = consentStatus,
            isReinitialize = true,
            consent = consent,
            enabledPackagesSet = enabledPackagesSet.subtract(disabledPackagesSet)
        )
    }

    /**
     * Updates consent settings on all adapters based on new user selections.
     *
     * Extracts enabled packages from the provided [categories] and applies consent
     * signals to all adapters.
     *
     * @param consentStatus The [SPConsentStatus] of the current consent collection.
     * @param consent The raw [SPConsentSignal][ai.beltelor.mobileconsent.data.enums.SPConsentSignal] map from the consent response.
     * @param categories The list of consent categories from the consent layout.
     */
    fun updateConsent(
        consentStatus: SPConsentStatus,
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        categories: List<SPCategoryTranslations>
    ) {
        // There is no disabled set here, so a package enabled in any category counts as enabled.
        val enabledPackagesSet = mutableSetOf<SPSupportedPackage>()

        // Categories with null packages contribute nothing.
        categories.forEach { category ->
            category.packages?.forEach { mobilePackage ->
                val supportedPackage = SPSupportedPackage.fromPackageId(mobilePackage.packageId) ?: return@forEach
                if (mobilePackage.isEnabled) {
                    enabledPackagesSet.add(supportedPackage)
                }
            }
        }

        applyConsentToAdapters(
            consentStatus = consentStatus,
            isReinitialize = false,
            enabledPackagesSet = enabledPackagesSet,
            consent = consent
        )
    }

    /**
     * Clears the user session on all adapters.
     *
     * Iterates over every adapter whose SDK is available and calls
     * [BaseConsentAdapter.clearSession].
     */
    fun clearSession() {
        // Adapters whose SDK is missing are logged and skipped, so one missing SDK does not stop
        // the others.
        adapters.forEach { adapter ->
            if (adapter.pkg.isSdkAvailable) {
                adapter.clearSession()
            } else {
                SPLogger.i(
                    TAG,
                    "Failed to clear session for ${adapter.pkg}: SDK not available!"
                )
            }
        }
    }

    /**
     * Applies consent to all adapters based on the provided [enabledPackagesSet].
     *
     * For each adapter the method resolves the effective consent state using the current
     * [consentStatus], [isReinitialize] flag, [enabledPackagesSet], and the configured
     * [consentType]/[isGCMEnabled] settings, then calls [BaseConsentAdapter.applyConsent].
     * Special handling is applied for Firebase Analytics and Google Ads (which also receive
     * the full consent-signal map), and for adapters that support Google Consent Mode when
     * [isGCMEnabled] is true.
     *
     * @param isReinitialize Whether this call is for library re-initialization or for an
     *   explicit user consent update. Affects how [SPConsentStatus.PENDING] is resolved.
     * @param enabledPackagesSet Set of packages that should receive consent.
     * @param consent The raw [SPConsentSignal][ai.beltelor.mobileconsent.data.enums.SPConsentSignal] map from the consent response.
     * @param consentStatus The [SPConsentStatus] of the current consent collection.
     */
    private fun applyConsentToAdapters(
        consentStatus: SPConsentStatus,
        isReinitialize: Boolean,
        consent: Map<SPConsentSignal, SPConsentSignalStatus>,
        enabledPackagesSet: Set<SPSupportedPackage>
    ) {
        adapters.forEach { adapter ->
            // check if SDK Available
            if (!adapter.pkg.isSdkAvailable) {
                SPLogger.i(
                    TAG,
                    "Failed to apply consent to ${adapter.pkg}: SDK not available!"
                )
                return@forEach
            }

            val pkg = adapter.pkg
            val isEnabled = enabledPackagesSet.contains(pkg)
            val gcmSupportsThisPackage = pkg.shouldApplyGoogleConsentMode() && isGCMEnabled
            // A null result occurs only for PENDING on re-initialization when Google Consent Mode
            // applies, leaving the decision undecided. PENDING without Google Consent Mode grants
            // only on re-initialization with IMPLICIT consent.
            val granted: Boolean? = when (consentStatus) {
                SPConsentStatus.COLLECTED -> isEnabled
                SPConsentStatus.PENDING -> {
                    if (gcmSupportsThisPackage) {
                        if (isReinitialize) null else isEnabled
                    } else {
                        val usageBasedCollection = isReinitialize && consentType == SPConsentType.IMPLICIT
                        usageBasedCollection
                    }
                }
                SPConsentStatus.RECOLLECTION_REQUIRED -> {
                    val explicitRequired = consentType == SPConsentType.EXPLICIT && isEnabled
                    explicitRequired
                }
            }

            var consentData: Any? = null
            when (pkg) {
                // These two adapters take the signal map instead of a Boolean. They get the full
                // map when enabled or re-initializing, and an empty map otherwise.
                SPSupportedPackage.FIREBASE_ANALYTICS, SPSupportedPackage.GOOGLE_ADS -> {
                    consentData = if (isEnabled || isReinitialize) consent else emptyMap()
                }
                else -> when (granted) {
                    true -> {
                        consentData = true
                    }
                    false -> {
                        consentData = false
                    }
                    // A null grant always comes with gcmSupportsThisPackage true, so this is true
                    // only when no signal is DENIED. An empty map gives true.
                    null -> {
                        consentData = gcmSupportsThisPackage && !consent.values.contains(SPConsentSignalStatus.DENIED)
                    }
                }
            }
            // The cast is unchecked because adapters are star-projected, so consentData must match
            // each adapter's own type. Any exception, including a type mismatch, counts as failure
            // and does not stop the loop.
            val success = try {
                @Suppress("UNCHECKED_CAST")
                (adapter as BaseConsentAdapter<Any>).applyConsent(granted, consentData)
            } catch (e: Exception) {
                SPLogger.i(
                    TAG,
                    "Error applying consent to ${adapter.pkg}: ${e.message}"
                )
                false
            }
            // "(declined)" marks an update where the package was not enabled.
            SPLogger.i(
                TAG,
                "Consent${if (isEnabled || isReinitialize) " " else " (declined)"} ${if (success) "applied" else "failed"} to ${adapter.pkg}"
            )
        }
    }
}
