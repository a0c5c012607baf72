package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.dto.SPSingularConfig
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.support.SPLogger
import android.content.Context

/**
 * Consent adapter for the Singular SDK.
 *
 * On initialization the adapter selects the `init` overload:
 * - **With SingularConfig** (preferred): uses `Singular.init(context, singularConfig)`,
 *   enabling SDK logging when integration SDK logs are enabled.
 * - **Fallback** (when the first overload fails): uses `Singular.init(context, apiKey, secret)`.
 *
 * Consent is applied via `Singular.resumeAllTracking()`/`Singular.stopAllTracking()`,
 * `Singular.limitDataSharing()`, and `Singular.setLimitAdvertisingIdentifiers()` using reflection.
 *
 * @param appContext Application context required for SDK initialization.
 * @param config Optional [SPSingularConfig] containing API key and secret.
 *   When null, initialization is skipped with a log message.
 * @param consentType Whether the app uses explicit or implicit consent, used to determine
 *   the initial restriction state when no stored package state applies.
 * @param consentStatus Current consent collection state used to decide the initial
 *   restriction state.
 * @param packageEnabled Whether the Singular package is enabled in the stored consent data.
 *   Only meaningful when [consentStatus] is [COLLECTED][SPConsentStatus.COLLECTED].
 */
internal class SingularConsentAdapter(
    appContext: Context,
    config: SPSingularConfig?,
    consentType: SPConsentType,
    consentStatus: SPConsentStatus,
    packageEnabled: Boolean?,
) : BaseConsentAdapter<Boolean>(appContext, consentType) {

    companion object {
        private const val TAG = "SingularConsentAdapter"
    }

    override val pkg: SPSupportedPackage = SPSupportedPackage.SINGULAR

    init {
        // This value is the restriction state, not tracking. EXPLICIT consent starts restricted
        // and IMPLICIT starts unrestricted. Stored package state overrides this only when status
        // is COLLECTED and the state is known.
        var tracking: Boolean = consentType == SPConsentType.EXPLICIT
        if (consentStatus == SPConsentStatus.COLLECTED && packageEnabled != null) {
            tracking = !packageEnabled
        }
        val isRestricted = tracking
        // Singular Config is required for SDK initialization, skip if not found
        val canApplyRestriction = if (config == null) {
            SPLogger.i(
                TAG,
                "Singular Config not found, skipping initialization (Restricted = $tracking)"
            )
            // True so the restriction calls still run even though init is skipped.
            true
        } else {
            try {
                SPLogger.i(
                    TAG,
                    "Initializing Singular with init(context, singularConfig) (Restricted = $tracking)"
                )
                // A missing class throws here and lands in the outer catch, so the restriction
                // calls below are skipped.
                val singularClass = pkg.packageClass ?: throw Exception("Singular class not found")
                // Fall back to init(context, apiKey, secret) if the SingularConfig overload fails
                try {
                    // Create SingularConfig object
                    val singularConfigClass = loadClassRelative(singularClass, "SingularConfig")
                    // The two strings are passed as apiKey then secret, in that order.
                    val singularConfigConstructor = singularConfigClass
                        .getConstructor(String::class.java, String::class.java)
                    val singularConfig =
                        singularConfigConstructor.newInstance(config.apiKey, config.secret)
                    var finalSingularConfig = singularConfig

                    // Enable Singular SDK logging when integration SDK logs are enabled
                    if (SPLogger.INTEGRATION_SDK_LOGS_ENABLED) {
                        val singularConfigWithLoggingEnabledMethod = singularConfigClass.getMethod("withLoggingEnabled")
                        // Each builder call returns the config to use next, so the result must be
                        // reassigned.
                        finalSingularConfig = singularConfigWithLoggingEnabledMethod.invoke(finalSingularConfig)
                        val withLogLevelMethod = singularConfigClass.getMethod("withLogLevel", Int::class.java)
                        finalSingularConfig = withLogLevelMethod.invoke(finalSingularConfig, 1)
                    }

                    // Pass config obj to init method for initialization
                    val initMethod =
                        pkg.packageClass?.getMethod("init", Context::class.java, singularConfigClass)
                    initMethod?.invoke(null, appContext, finalSingularConfig)
                    SPLogger.i(
                        TAG,
                        "Singular initialized successfully with init(context, singularConfig) (Restricted = $tracking)"
                    )
                } catch (e: Exception) {
                    // Any failure in the SingularConfig path falls back here. Failures in the
                    // fallback itself propagate to the outer catches and give false.
                    SPLogger.e(
                        TAG,
                        "Init with SingularConfig failed, Switching to Singular with init(context, apiKey, secret) (Restricted = $tracking)",
                        e
                    )
                    val initMethod = pkg.packageClass?.getMethod(
                        "init",
                        Context::class.java,
                        String::class.java,
                        String::class.java
                    )
                    initMethod?.invoke(null, appContext, config.apiKey, config.secret)
                    SPLogger.i(
                        TAG,
                        "Singular initialized successfully with init(context, apiKey, secret) (Restricted = $tracking)"
                    )
                }
                // True after either init overload succeeds.
                true
            } catch (e: ClassNotFoundException) {
                val initialized = false
                SPLogger.i(TAG, "Singular class not found")
                initialized
            } catch (e: Exception) {
                val initialized = false
                SPLogger.e(TAG, "Error initializing SingularConsentAdapter", e)
                initialized
            }
        }

        // This runs only when config is null or init succeeded. Tracking is switched before the
        // limits are set.
        if (canApplyRestriction) {
            try {
                enableTracking(!isRestricted)
                limitDataSharing(isRestricted)
                setLimitAdvertisingIdentifiers(isRestricted)
            } catch (e: ClassNotFoundException) {
                SPLogger.i(TAG, "Singular class not found")
            } catch (e: Exception) {
                SPLogger.e(TAG, "Error initializing SingularConsentAdapter", e)
            }
        }
    }

    /**
     * Applies tracking consent to the Singular SDK.
     *
     * Maps [packageEnabled] to Singular tracking controls:
     * - `packageEnabled == true` - resume tracking, stop data limit, stop ad-id limit.
     * - otherwise - stop tracking, limit data sharing, limit ad identifiers.
     *
     * @param packageEnabled Whether the Singular package is granted consent.
     * @param consentSignals Not used by this adapter.
     * @return `true` if consent was applied successfully, `false` if the SDK is not available or on any error.
     */
    override fun applyConsent(packageEnabled: Boolean?, consentSignals: Boolean): Boolean {
        // When the SDK is missing, this returns false without making any reflective call.
        if (!pkg.isSdkAvailable) return false
        return try {
            // Null is treated as not granted, which fully restricts the SDK.
            val isEnabled = packageEnabled == true
            // If a later call throws, earlier calls stay applied and false is returned.
            enableTracking(isEnabled)
            limitDataSharing(!isEnabled)
            setLimitAdvertisingIdentifiers(!isEnabled)
            SPLogger.i(TAG, "Consent applied to $pkg | granted=$isEnabled")
            true
        } catch (e: Exception) {
            SPLogger.e(TAG, "Failed to apply consent to $pkg", e)
            false
        }
    }

    /**
     * Clears the Singular session by stopping all tracking and resetting data-sharing flags.
     *
     * Stops all tracking, then calls `Singular.limitDataSharing(true)` and
     * `Singular.setLimitAdvertisingIdentifiers(true)` to fully restrict the SDK.
     */
    override fun clearSession() {
        try {
            // Errors are only logged. The caller gets no signal that clearing failed.
            enableTracking(false)
            limitDataSharing(true)
            setLimitAdvertisingIdentifiers(true)
            SPLogger.i(TAG, "Singular session cleared (tracking stopped, sharing limited)")
        } catch (e: Exception) {
            SPLogger.e(TAG, "Failed to clear session for $pkg", e)
        }
    }

    /**
     * Enables or disables Singular tracking by calling either
     * `Singular.resumeAllTracking()` or `Singular.stopAllTracking()` via reflection.
     *
     * @param shouldEnabled `true` to resume all tracking, `false` to stop it.
     */
    private fun enableTracking(shouldEnabled: Boolean) {
        SPLogger.i(TAG, "enableTracking($shouldEnabled)")
        if (shouldEnabled) {
            // A null packageClass makes this a silent no-op. A missing method throws
            // NoSuchMethodException to the caller.
            pkg.packageClass?.getMethod("resumeAllTracking")?.invoke(null)
        } else {
            pkg.packageClass?.getMethod("stopAllTracking")?.invoke(null)
        }
    }

    /**
     * Calls `Singular.limitDataSharing(shouldLimit)` via reflection.
     *
     * @param shouldLimit `true` to restrict data sharing.
     */
    private fun limitDataSharing(shouldLimit: Boolean) {
        SPLogger.i(TAG, "limitDataSharing($shouldLimit)")
        // In Kotlin, Boolean::class.java is the primitive boolean, which matches a boolean
        // parameter. A boxed Boolean would not match.
        val method = pkg.packageClass?.getMethod("limitDataSharing", Boolean::class.java)
        method?.invoke(null, shouldLimit)
    }

    /**
     * Calls `Singular.setLimitAdvertisingIdentifiers(shouldLimit)` via reflection.
     *
     * @param shouldLimit `true` to limit advertising identifiers.
     */
    private fun setLimitAdvertisingIdentifiers(shouldLimit: Boolean) {
        SPLogger.i(TAG, "setLimitAdvertisingIdentifiers($shouldLimit)")
        val method = pkg.packageClass?.getMethod("setLimitAdvertisingIdentifiers", Boolean::class.java)
        method?.invoke(null, shouldLimit)
    }
}
