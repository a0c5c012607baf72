/*
 * Forwards consent signals to Firebase Analytics through reflection and saves a record of what was
 * applied. The constructor looks up setConsent and setAnalyticsCollectionEnabled once and switches
 * collection off, leaving it off until applyConsent runs. applyConsent turns the four Consent Mode
 * signals into a string-keyed map and calls setConsent on the instance from getAnalyticsInstance.
 * It then saves that map with the last consent locale through DataFactory.consentRepository, and
 * finally sets whether collection is enabled. clearSession reuses applyConsent with every signal
 * denied and the package disabled.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentSignalConfig
import ai.beltelor.mobileconsent.support.SPLogger

import android.content.Context

import java.lang.reflect.Method

/**
 * Adapter that applies consent signals to the Firebase Analytics SDK via reflection.
 */
class FirebaseAnalyticsConsentAdapter(
    appContext: Context,
    consentType: SPConsentType
) : BaseConsentAdapter<Map<SPConsentSignal, SPConsentSignalStatus>>(appContext, consentType) {

    private val supportedPackage = SPSupportedPackage.FIREBASE_ANALYTICS
    override val pkg = supportedPackage

    /**
     * These are cached in init and stay null when the class is missing, so later invokes through
     * ?. do nothing.
     */
    private var setConsentMethod: Method? = null
    private var setAnalyticsCollectionEnabledMethod: Method? = null

    init {
        try {
            // A NoSuchMethodException here is caught by the generic handler; if this first lookup
            // fails, the second field is never assigned either.
            setConsentMethod = pkg.packageClass?.getMethod("setConsent", Map::class.java)
            setAnalyticsCollectionEnabledMethod =
                pkg.packageClass?.getMethod("setAnalyticsCollectionEnabled", Boolean::class.javaPrimitiveType)

            val analytics = getAnalyticsInstance()
            if (analytics != null && setAnalyticsCollectionEnabledMethod != null) {
                // Collection is disabled at construction, so it stays off until applyConsent
                // decides.
                setAnalyticsCollectionEnabledMethod?.invoke(analytics, false)
            }

            SPLogger.i(TAG, "FirebaseAnalytics SDK reflection initialized successfully")
        } catch (e: ClassNotFoundException) {
            SPLogger.e(TAG, "FirebaseAnalytics class not found.", e)
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing GoogleConsentModeAdapter", e)
        }
    }

    /**
     * Applies the provided consent signals to FirebaseAnalytics.
     * When no signals are provided, every signal is applied as [SPConsentSignalStatus.DENIED].
     */
    override fun applyConsent(packageEnabled: Boolean?, consentSignals: Map<SPConsentSignal, SPConsentSignalStatus>): Boolean {
        if (!pkg.isSdkAvailable) return false
        return try {
            val consentMap: MutableMap<String, String> = mutableMapOf()
            // Only the four Consent Mode signals are copied, keyed by signal.key with status.key
            // as the value; any other signal in the input is dropped.
            for ((signal, status) in consentSignals) {
                when (signal) {
                    SPConsentSignal.AD_STORAGE,
                    SPConsentSignal.ANALYTICS_STORAGE,
                    SPConsentSignal.AD_USER_DATA,
                    SPConsentSignal.AD_PERSONALIZATION -> consentMap[signal.key] = status.key
                    else -> {}
                }
            }

            if (consentMap.isEmpty()) {
                SPLogger.w(TAG, "No consent signals provided, applying default permission as denied")
                // The fallback fills every value of SPConsentSignal with DENIED, not just the four
                // above, so an empty input map still sends a full denied map to setConsent.
                SPConsentSignal.values().forEach { consentMap[it.key] = SPConsentSignalStatus.DENIED.key }
            }

            val analytics = getAnalyticsInstance()
            if (analytics != null) {
                // A null setConsentMethod makes this a no-op.
                setConsentMethod?.invoke(analytics, consentMap)
                SPLogger.i(TAG, "Consent $consentMap applied to ${pkg}")

                // An explicit package flag wins; only when it is null does collection follow
                // ANALYTICS_STORAGE. So {ANALYTICS_STORAGE: GRANTED} with a null flag enables
                // collection, while a missing entry disables it.
                val enabled = packageEnabled
                    ?: (consentSignals[SPConsentSignal.ANALYTICS_STORAGE] == SPConsentSignalStatus.GRANTED)

                val consentRepository = DataFactory.consentRepository

                val lastConsentLocale =
                    consentRepository.getLocale(consentRepository.spAuthKey.applicationId).data
                // Saving is skipped when no locale is stored for the app's applicationId; a
                // response code other than 200 is only logged and does not change the result.
                if (lastConsentLocale != null) {
                    val msg = consentRepository.setAppliedGCMData(
                        SPAppliedGCMData(
                            region = lastConsentLocale,
                            consentData = consentMap.map {
                                // Keys and values are mapped back to enums through fromKey, so the
                                // saved list matches what was sent to setConsent, including any
                                // denied fallback entries.
                                SPConsentSignalConfig(
                                    signal = SPConsentSignal.fromKey(it.key),
                                    status = SPConsentSignalStatus.fromKey(it.value)
                                )
                            })
                    )

                    if (msg.code == 200) {
                        SPLogger.i(TAG, "Applied GCM config data saved successfully: $msg")
                    } else {
                        SPLogger.w(TAG, "Failed to save Applied GCM config data: ${msg.msg}")
                    }
                }

                // Collection is set after consent and saving, so an exception in the save step
                // leaves collection unchanged and returns false.
                setAnalyticsCollectionEnabledMethod?.invoke(analytics, enabled)
                SPLogger.i(TAG, "setAnalyticsCollectionEnabledMethod to $enabled")
                true
            } else {
                // With no instance, nothing was applied, and false is returned.
                false
            }
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error applying Google Consent Mode", e)
            false
        }
    }

    override fun clearSession() {
        // The result is discarded; the four denied signals, together with packageEnabled=false,
        // also turn collection off.
        applyConsent(
            packageEnabled = false, consentSignals = mapOf(
                SPConsentSignal.AD_STORAGE to SPConsentSignalStatus.DENIED,
                SPConsentSignal.ANALYTICS_STORAGE to SPConsentSignalStatus.DENIED,
                SPConsentSignal.AD_USER_DATA to SPConsentSignalStatus.DENIED,
                SPConsentSignal.AD_PERSONALIZATION to SPConsentSignalStatus.DENIED
            )
        )
    }

    /**
     * Get FirebaseAnalytics instance via reflection.
     */
    private fun getAnalyticsInstance(): Any? {
        // The method is looked up on every call rather than cached; any failure is logged and
        // turned into null, and a missing class also gives null.
        return try {
            val getInstance = pkg.packageClass?.getMethod("getInstance", Context::class.java)
            getInstance?.invoke(null, appContext)
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error getting FirebaseAnalytics instance", e)
            null
        }
    }

    private companion object {
        private const val TAG = "FirebaseAnalyticsConsentAdapter"
    }
}
