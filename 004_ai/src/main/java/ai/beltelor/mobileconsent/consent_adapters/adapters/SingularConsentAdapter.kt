/*
 * Connects consent decisions to the Singular SDK, which it reaches only by reflection, so the
 * adapter works whether or not that SDK is on the classpath. The constructor looks up the SDK's
 * static methods, holds tracking before and after initialising the SDK, and records whether every
 * step succeeded. The Method fields it fills are the state that applyConsent and clearSession call
 * through later. applyConsent maps a grant to resumed tracking with unrestricted sharing, and
 * anything else to stopped tracking with limited sharing. clearSession always forces the
 * restricted state.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.dto.SPSingularConfig
import ai.beltelor.mobileconsent.data.enums.ConsentAdapterType
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.support.SPLogger
import android.content.Context
import java.lang.reflect.Method

internal class SingularConsentAdapter(
    appContext: Context,
    config: SPSingularConfig,
    consentType: SPConsentType
) : BaseConsentAdapter<Boolean>(appContext, consentType) {

    companion object { private const val TAG = "SingularConsentAdapter" }

    override val type = ConsentAdapterType.Singular

    /**
     * Handles to static methods, so each is invoked with a null receiver; a handle stays null if
     * its lookup never ran, and the ?. calls then skip it.
     */
    private var limitDataSharingMethod: Method? = null
    private var stopAllTrackingMethod: Method? = null
    private var resumeAllTrackingMethod: Method? = null
    private val sdkAvailable: Boolean

    init {
        // True only if the whole block completes; a missing SDK class and any other exception both
        // yield false.
        sdkAvailable = try {
            val singularClass = Class.forName("com.singular.sdk.Singular")
            limitDataSharingMethod = singularClass.getMethod("limitDataSharing", Boolean::class.java)
            stopAllTrackingMethod = singularClass.getMethod("stopAllTracking")
            // Before init, tracking is stopped and sharing is limited only for EXPLICIT, e.g.
            // EXPLICIT passes true to limitDataSharing and any other type passes false.
            resumeAllTrackingMethod = singularClass.getMethod("resumeAllTracking")

            // Set initial state based on consent type
            limitDataSharingMethod?.invoke(null, consentType == SPConsentType.EXPLICIT)
            stopAllTrackingMethod?.invoke(null)

            try {
                val configClazz = Class.forName("com.singular.sdk.SingularConfig")
                val initMethod = singularClass.getMethod("init", Context::class.java, configClazz)

                val configCtor = configClazz.getConstructor(String::class.java, String::class.java)

                val singularConfig = configCtor.newInstance(config.apiKey, config.secret)

                // getDeclaredField sees only fields declared in this config class itself; if it or
                // the constructor throws, control drops to the legacy init below.
                val loggingEnabled = configClazz.getDeclaredField("enableLogging").apply {
                    isAccessible = true
                }

                // The logLevel field is written only when logging is on and a level is supplied.
                if (config.loggingEnabled) {
                    loggingEnabled.setBoolean(singularConfig, true)
                    config.logLevel?.let {
                        val level = it.toInt()
                        val logLevel = configClazz.getDeclaredField("logLevel").apply {
                            isAccessible = true
                        }

                        logLevel.setInt(singularConfig, level) // Set log level
                    }
                } else {
                    loggingEnabled.setBoolean(singularConfig, false)
                }

                initMethod.invoke(null, appContext, singularConfig)
                SPLogger.i(TAG, "Initialized with SingularConfig")
            } catch (fallbackEx: Exception) {
                // Try the legacy (context, apiKey, secret) init signature as a safe fallback
                SPLogger.e(TAG, "SingularConfig init failed, falling back to legacy (Context, apiKey, secret) init", fallbackEx)
                // If this legacy signature is also missing or throws, the outer catch marks the
                // SDK unavailable.
                val initWithStrings = singularClass.getMethod("init", Context::class.java, String::class.java, String::class.java)
                initWithStrings.invoke(null, appContext, config.apiKey, config.secret)
                SPLogger.i(TAG, "Initialized with legacy Singular.init(apiKey, secret)")
            }

            // Re-apply the consent-based state after the SDK has been initialised
            limitDataSharingMethod?.invoke(null, consentType == SPConsentType.EXPLICIT)
            // The SDK may reset this state during init, so the same pre-consent state is applied
            // again afterwards.
            stopAllTrackingMethod?.invoke(null)

            SPLogger.i(TAG, "Singular initialized successfully with consentType = $consentType")
            true
        } catch (e: ClassNotFoundException) {
            SPLogger.i(TAG, "Singular class not found")
            false
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing SingularConsentAdapter", e)
            false
        }
    }

    override fun isSdkAvailable(): Boolean = sdkAvailable

    override fun applyConsent(packageEnabled: Boolean?, consentSignals: Boolean): Boolean {
        if (!isSdkAvailable()) {
            return false
        }

        return try {
            // Null counts as denied. For example, true gives limitDataSharing(false) and resume,
            // while false or null gives limitDataSharing(true) and stop.
            val enable = packageEnabled == true

            limitDataSharingMethod?.invoke(null, !enable)

            if(enable) {
                resumeAllTrackingMethod?.invoke(null)
            } else {
                stopAllTrackingMethod?.invoke(null)
            }

            SPLogger.i(TAG, "Consent applied to ${type.pkg} | granted=$enable")
            true
        } catch (e: Exception) {
            SPLogger.e(TAG, "Failed to apply consent to ${type.pkg}", e)
            false
        }
    }

    /**
     * This does not check sdkAvailable; it calls whichever handles were resolved, and it logs
     * failures instead of throwing them.
     */
    override fun clearSession() {
        try {
            stopAllTrackingMethod?.invoke(null)
            limitDataSharingMethod?.invoke(null, true)
            SPLogger.i(TAG, "Singular session cleared (tracking stopped, sharing limited)")
        } catch (e: Exception) {
            SPLogger.e(TAG, "Failed to clear session for ${type.pkg}", e)
        }
    }
}
