/*
 * Builds the consent adapter for a supported package. Packages without automatic consent support
 * get null, and the rest get the adapter class for their entry, set up with the app context and
 * the consent type.
 */
package ai.beltelor.mobileconsent.data.enums

import ai.beltelor.mobileconsent.consent_adapters.adapters.AirbridgeConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.BaseConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.FirebaseAnalyticsConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.GoogleAdsConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.SingularConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.TenjinConsentAdapter
import android.content.Context

fun SPSupportedPackage.createAdapter(
    appContext: Context,
    consentType: SPConsentType,
    consentStatus: SPConsentStatus,
    packageEnabled: Boolean?
): BaseConsentAdapter<*>? = if (hasAutoConsentSupport) {
    // This when is an expression with no else, so it must cover every SPSupportedPackage entry; a
    // new entry won't compile until it gets a branch here.
    when(this) {
        // Firebase Analytics and Google Ads take only the context and the consent type, so
        // consentStatus and packageEnabled are dropped for them.
        SPSupportedPackage.FIREBASE_ANALYTICS -> FirebaseAnalyticsConsentAdapter(
            appContext,
            consentType
        )
        SPSupportedPackage.GOOGLE_ADS -> GoogleAdsConsentAdapter(appContext, consentType)
        // Singular, Tenjin and Airbridge also receive the status and the nullable packageEnabled
        // unchanged.
        SPSupportedPackage.SINGULAR -> SingularConsentAdapter(appContext, null, consentType, consentStatus, packageEnabled)
        SPSupportedPackage.TENJIN -> TenjinConsentAdapter(appContext, null, consentType, consentStatus, packageEnabled)
        SPSupportedPackage.AIRBRIDGE -> AirbridgeConsentAdapter(appContext, null, consentType, consentStatus, packageEnabled)
    }
} else null
