package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.ConsentAdapterType
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import android.content.Context

/**
 * T is the consent input the adapter accepts. SPAdapterConsentManager builds a Map or Boolean from
 * type.Type and casts the adapter to it, so T must match type.Type.
 */
abstract class BaseConsentAdapter<T>(
    internal val appContext: Context,
    internal val consentType: SPConsentType
) {
    abstract val type: ConsentAdapterType

    /**
     * Returns the SDK’s availability.
     */
    abstract fun isSdkAvailable(): Boolean


    /**
     * Applies the consent (transforming it before if needed).
     * @param packageEnabled whether this mapped package is enabled.
     * @param consentSignals the full consent map.
     * @return true if consent was applied, false otherwise.
     */
    abstract fun applyConsent(packageEnabled: Boolean?, consentSignals: T): Boolean

    /**
     * Clear session.
     */
    abstract fun clearSession()
}
