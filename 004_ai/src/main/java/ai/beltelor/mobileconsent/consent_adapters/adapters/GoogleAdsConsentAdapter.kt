/*
 * Passes consent to the Google Mobile Ads SDK by reflection on its MobileAds class, which is
 * looked up once at construction. The adapter counts as available only if that lookup worked.
 * applyConsent makes one choice: initialise the SDK, or disable mediation adapter initialization.
 * clearSession sends an empty map with the package disabled, which always takes the disabling
 * path.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.ConsentAdapterType
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.support.SPLogger
import android.content.Context

class GoogleAdsConsentAdapter(
    appContext: Context, consentType: SPConsentType
) : BaseConsentAdapter<Map<SPConsentSignal, SPConsentSignalStatus>>(appContext, consentType) {

    private val adapterType = ConsentAdapterType.GoogleAds
    /**
     * Stays null when the class is missing, which keeps isSdkAvailable false.
     */
    private var mobileAdsClass: Class<*>? = null

    companion object {
        private const val TAG = "GoogleAdsConsentAdapter"
    }

    init {
        try {
            mobileAdsClass = Class.forName("com.google.android.gms.ads.MobileAds")
        } catch (e: ClassNotFoundException) {
            SPLogger.e(TAG, "MobileAds class not found — adapter inactive.", e)
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing GoogleAdsConsentAdapter", e)
        }
    }

    override val type: ConsentAdapterType
        get() = adapterType

    override fun isSdkAvailable(): Boolean = mobileAdsClass != null

    override fun applyConsent(
        packageEnabled: Boolean?,
        consentSignals: Map<SPConsentSignal, SPConsentSignalStatus>
    ): Boolean {
        if (!isSdkAvailable()) return false
        try {
            // Both parts must hold: AD_STORAGE exactly GRANTED and packageEnabled exactly true. A
            // null flag, which the manager sends on its initialize path, counts as not allowed,
            // e.g. GRANTED with null takes the disabling branch.
            val isAllowed =
                consentSignals[SPConsentSignal.AD_STORAGE] == SPConsentSignalStatus.GRANTED &&
                        packageEnabled == true
            if (isAllowed) {
                // consent granted — make sure ads can initialize
                val initMethod = mobileAdsClass?.getMethod("initialize", Context::class.java)
                initMethod?.invoke(null, appContext)
                SPLogger.i(TAG, "MobileAds initialized after consent granted.")
            } else {
                // denied or package not enabled: disable mediation adapter initialization
                val disableMediationMethod =
                    mobileAdsClass?.getMethod(
                        "disableMediationAdapterInitialization",
                        Context::class.java
                    )
                disableMediationMethod?.invoke(null, appContext)

                SPLogger.i(
                    TAG,
                    "MobileAds mediation adapter initialization disabled due to lack of consent."
                )
            }
            // true means the chosen call was made in either branch, not that consent was granted.
            return true
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error applying MobileAds consent logic", e)
            return false
        }
    }

    override fun clearSession() {
        applyConsent(false, mapOf())
    }
}
