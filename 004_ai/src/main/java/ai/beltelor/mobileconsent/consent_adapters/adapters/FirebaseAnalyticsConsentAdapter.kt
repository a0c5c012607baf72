/*
 * Passes Google consent signals to Firebase Analytics through reflection, so it only acts when
 * that library is present at runtime. The constructor looks up the FirebaseAnalytics class and its
 * two setters, and switches collection off if an instance can be obtained. isSdkAvailable is true
 * only when all three lookups succeeded. applyConsent filters the map to the four Google signals,
 * pushes them with setConsent, saves the applied signals through the consent repository and
 * finally sets collection on or off. clearSession reuses applyConsent with every signal denied and
 * the package disabled.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.enums.ConsentAdapterType
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentSignalConfig
import ai.beltelor.mobileconsent.support.SPLogger
import android.content.Context
import java.lang.reflect.Method

class FirebaseAnalyticsConsentAdapter(
    appContext: Context, consentType: SPConsentType
) : BaseConsentAdapter<Map<SPConsentSignal, SPConsentSignalStatus>>(appContext, consentType) {

    private val adapterType = ConsentAdapterType.FirebaseAnalytics
    /**
     * These three fields are null until init succeeds; any of them left null keeps isSdkAvailable
     * false and applyConsent a no-op.
     */
    private var analyticsClass: Class<*>? = null
    private var setConsentMethod: Method? = null
    private var setCollectionEnabledMethod: Method? = null

    companion object {
        private const val TAG = "FirebaseAnalyticsConsentAdapter"
    }

    /**
     * Collection is disabled before any consent is applied, so nothing is collected until
     * applyConsent decides; a missing class and other reflection errors are only logged.
     */
    init {
        try {
            analyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
            setConsentMethod =
                analyticsClass?.getMethod("setConsent", Map::class.java)
            setCollectionEnabledMethod =
                analyticsClass?.getMethod("setAnalyticsCollectionEnabled", Boolean::class.java)
            val instance = getAnalyticsInstance()
            if (instance != null) {
                setCollectionEnabledMethod?.invoke(instance, false)
            }
            SPLogger.i(TAG, "FirebaseAnalytics SDK reflection initialized successfully")
        } catch (e: ClassNotFoundException) {
            SPLogger.e(TAG, "FirebaseAnalytics class not found.", e)
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing GoogleConsentModeAdapter", e)
        }
    }

    override val type: ConsentAdapterType
        get() = adapterType

    override fun isSdkAvailable(): Boolean {
        return analyticsClass != null && setConsentMethod != null && setCollectionEnabledMethod != null
    }

    override fun applyConsent(
        packageEnabled: Boolean?,
        consentSignals: Map<SPConsentSignal, SPConsentSignalStatus>
    ): Boolean {
        if (!isSdkAvailable()) return false
        try {
            val updatedConsent = mutableMapOf<String, String>()
            // Only the four Google signals are copied, as string keys and values, e.g.
            // {AD_STORAGE: GRANTED, other: X} becomes {AD_STORAGE.key: GRANTED.key}; any other
            // signal is dropped.
            consentSignals.forEach { (signalKey, status) ->
                when (signalKey) {
                    SPConsentSignal.AD_STORAGE, SPConsentSignal.ANALYTICS_STORAGE,
                    SPConsentSignal.AD_USER_DATA, SPConsentSignal.AD_PERSONALIZATION -> {
                        updatedConsent[signalKey.key] = status.key
                    }

                    else -> {}
                }
            }
            // When none of the four signals is present, for example the empty map the manager
            // sends for a declined package, every SPConsentSignal is set to denied so setConsent
            // never gets an empty map.
            if (updatedConsent.isEmpty()) {
                SPLogger.w(TAG, "No consent signals provided, applying default permission as denied")
                // fallback fill: for each signal, apply denied
                for (sig in SPConsentSignal.values()) {
                    updatedConsent[sig.key] = SPConsentSignalStatus.DENIED.key
                }
            }
            val instance = getAnalyticsInstance()
            if (instance != null) {
                setConsentMethod?.invoke(instance, updatedConsent)
                SPLogger.i(TAG, "Consent $updatedConsent applied to ${type.Pkg}")

                // An explicit packageEnabled wins; when it is null, collection follows the
                // original ANALYTICS_STORAGE value, so GRANTED gives true and a missing or DENIED
                // value gives false.
                val enabled = packageEnabled
                    ?: (consentSignals[SPConsentSignal.ANALYTICS_STORAGE] == SPConsentSignalStatus.GRANTED)

                // Retrieve locale data from the repository.
                val repository = DataFactory.getConsentRepository()
                // The applied signals are stored with the locale data for the current application
                // id; if no locale data comes back the save is skipped, but collection is still
                // set below.
                val localeResponse = repository.getLocale(repository.getSpAuthKey().getApplicationId())
                val consentResponseData = localeResponse.data
                if (consentResponseData != null) {
                    // Each string pair is turned back into enums with fromKey for the stored
                    // record.
                    val signals = updatedConsent.map { (key, value) ->
                        SPConsentSignalConfig(
                            SPConsentSignal.fromKey(key),
                            SPConsentSignalStatus.fromKey(value)
                        )
                    }
                    val response = repository.setAppliedGCMData(
                        SPAppliedGCMData(consentResponseData, signals)
                    )
                    // Only code 200 is logged as saved; either way the method goes on and can
                    // still return true.
                    if (response.code == 200) {
                        SPLogger.i(TAG, "Applied GCM config data saved successfully: $response")
                    } else {
                        SPLogger.w(TAG, "Failed to save Applied GCM config data: ${response.msg}")
                    }
                }
                // Collection is set last, after consent has been pushed and recorded.
                setCollectionEnabledMethod?.invoke(instance, enabled)
                SPLogger.i(TAG, "setAnalyticsCollectionEnabledMethod to $enabled")
                return true
            }
            // Reaching here means no Firebase instance was obtained, so nothing was applied.
            return false
        } catch (e: Exception) {
            // Any reflection or repository exception is logged and reported as false instead of
            // propagating.
            SPLogger.e(TAG, "Error applying Google Consent Mode", e)
            return false
        }
    }

    override fun clearSession() {
        // Denying all four signals with packageEnabled false makes collection switch off as well.
        applyConsent(false, mapOf(SPConsentSignal.AD_STORAGE to SPConsentSignalStatus.DENIED,
            SPConsentSignal.ANALYTICS_STORAGE to SPConsentSignalStatus.DENIED,
            SPConsentSignal.AD_USER_DATA to SPConsentSignalStatus.DENIED,
            SPConsentSignal.AD_PERSONALIZATION to SPConsentSignalStatus.DENIED))
    }

    /**
     * getInstance(Context) is looked up again on each call; null comes back when analyticsClass is
     * null or the call throws.
     */
    private fun getAnalyticsInstance(): Any? {
        try {
            val getInstanceMethod = analyticsClass?.getMethod("getInstance", Context::class.java)
            return getInstanceMethod?.invoke(null, appContext)
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error getting FirebaseAnalytics instance", e)
            return null
        }
    }
}
