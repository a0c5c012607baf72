/*
 * Picks the reason, if any, to ask for consent again, running its checks in a fixed order where
 * the first match wins.
 */
package ai.beltelor.mobileconsent.consent_engine.evaluators

import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus

internal object SPConsentRecollectionEvaluator {

    fun evaluate(
        currentStatus: SPConsentStatus,
        lastConsentedAtUtc: Long?,
        consentLifeInMonths: Int?,
        doNotStoreConsent: Boolean,
        backendHash: String,
        localHash: String
    ): SPConsentRecollectionReason? {

        if (currentStatus == SPConsentStatus.PENDING) return null
        // This check comes before the doNotStoreConsent test, so a hash mismatch forces
        // recollection even when consent is not stored; only PENDING status suppresses it.
        if (backendHash != localHash) return SPConsentRecollectionReason.STRUCTURE_CHANGED
        if (doNotStoreConsent) return null
        // Expiry is checked only for consent that is stored.
        if (SPConsentExpiryEvaluator.isConsentExpired(lastConsentedAtUtc, consentLifeInMonths)) return SPConsentRecollectionReason.EXPIRED

        return null
    }
}
