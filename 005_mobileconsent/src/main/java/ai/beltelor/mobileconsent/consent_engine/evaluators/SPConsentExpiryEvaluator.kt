/*
 * Decides whether stored consent has outlived its lifetime by adding the lifetime in months to the
 * consent time in UTC and comparing that with the current clock.
 */
package ai.beltelor.mobileconsent.consent_engine.evaluators

import java.util.Calendar
import java.util.TimeZone

internal object SPConsentExpiryEvaluator {

    fun isConsentExpired(
        lastConsentedAtUtc: Long?,
        consentLifeInMonths: Int?
    ): Boolean {
        // A missing time or lifetime means the consent is never treated as expired.
        if (lastConsentedAtUtc == null || consentLifeInMonths == null) {
            return false
        }

        val expiryCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        expiryCal.timeInMillis = lastConsentedAtUtc
        // Calendar clamps the day, so consent given on day 31 with a one-month life expires on the
        // last day of a 30-day month.
        expiryCal.add(Calendar.MONTH, consentLifeInMonths)

        val expiryUtc = expiryCal.timeInMillis
        val nowUtc = System.currentTimeMillis()

        return nowUtc >= expiryUtc
    }
}
