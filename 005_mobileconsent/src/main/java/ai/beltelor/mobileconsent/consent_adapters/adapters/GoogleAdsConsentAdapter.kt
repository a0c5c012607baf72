package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.support.SPLogger

import android.content.Context

/**
 * Adapter that controls Google Mobile Ads SDK initialization
 * based on the package flag and the `AD_STORAGE` consent signal.
 *
 * The SDK is only initialized when the package is enabled and
 * `AD_STORAGE` consent is granted.
 */
class GoogleAdsConsentAdapter(
    appContext: Context,
    consentType: SPConsentType
) : BaseConsentAdapter<Map<SPConsentSignal, SPConsentSignalStatus>>(appContext, consentType) {

    private val supportedPackage = SPSupportedPackage.GOOGLE_ADS
    override val pkg = supportedPackage

    init {
        try {
            // Throws only to reach the log below; construction never fails.
            if (!pkg.isSdkAvailable) throw ClassNotFoundException("")
        } catch (e: ClassNotFoundException) {
            SPLogger.e(TAG, "Google MobileAds class not found — adapter inactive.")
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing GoogleAdsConsentAdapter", e)
        }
    }

    /**
     * Applies ads-related consent logic based on ads enabled flag and AD_STORAGE consent.
     */
    override fun applyConsent(packageEnabled: Boolean?, consentSignals: Map<SPConsentSignal, SPConsentSignalStatus>): Boolean {
        if (!pkg.isSdkAvailable) return false
        return try {
            // A missing AD_STORAGE entry counts as not granted.
            val adStorageGranted = consentSignals[SPConsentSignal.AD_STORAGE]

            // Both conditions are required. A null package flag counts as disabled.
            if (packageEnabled == true && adStorageGranted == SPConsentSignalStatus.GRANTED) {
                // Initialize MobileAds once consent is granted
                pkg.packageClass?.getMethod("initialize", Context::class.java)?.invoke(null, appContext)
                SPLogger.i(TAG, "MobileAds initialized after consent granted.")
            } else {
                // Disable mediation adapter initialization
                pkg.packageClass?.getMethod("disableMediationAdapterInitialization", Context::class.java)
                    ?.invoke(null, appContext)
                SPLogger.i(TAG, "MobileAds mediation adapter initialization disabled due to lack of consent.")
            }

            // This is reached even when the package class is null, because the ?. calls are then
            // skipped.
            true
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error applying MobileAds consent logic", e)
            false
        }
    }

    override fun clearSession() {
        // An empty map always takes the else branch, so mediation adapter initialization is
        // disabled.
        applyConsent(false, mapOf())
    }

    private companion object {
        private const val TAG = "GoogleAdsConsentAdapter"
    }
}
