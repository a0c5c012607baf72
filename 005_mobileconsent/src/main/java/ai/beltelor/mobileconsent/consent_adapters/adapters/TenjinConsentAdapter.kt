/*
 * Passes consent decisions to the Tenjin SDK through reflection, so this code never refers to
 * Tenjin types directly. The constructor obtains an SDK instance from a static
 * getInstance(Context, String) call, but only when a config is supplied. Later, applyConsent and
 * clearSession both go through optIn, which needs that stored instance. If construction failed or
 * was skipped, the instance stays null and optIn reports false instead of calling the SDK.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.dto.SPTenjinConfig
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.support.SPLogger

import android.content.Context

class TenjinConsentAdapter : BaseConsentAdapter<Boolean> {

    override val pkg = SPSupportedPackage.TENJIN
    private var instance: Any? = null

    constructor(
        appContext: Context,
        config: SPTenjinConfig?,
        consentType: SPConsentType,
        consentStatus: SPConsentStatus,
        packageEnabled: Boolean?
    ) : super(appContext, consentType) {
        try {
            // Restricted follows the stored choice once consent is COLLECTED with a known flag
            // (packageEnabled false gives true). Otherwise it depends on consent type: EXPLICIT
            // gives true and any other type gives false.
            val restricted = if (consentStatus == SPConsentStatus.COLLECTED && packageEnabled != null) {
                !packageEnabled
            } else {
                consentType == SPConsentType.EXPLICIT
            }

            if (config != null) {
                SPLogger.i(TAG, "Initializing Tenjin SDK (Restricted = $restricted).")

                // The invoke receiver is null because getInstance is static. If packageClass is
                // null, the safe calls leave instance null.
                instance = pkg.packageClass?.getMethod(
                    "getInstance",
                    Context::class.java,
                    String::class.java
                )?.invoke(null, appContext, config.apiKey)

                SPLogger.i(TAG, "Tenjin SDK initialized successfully!")
            } else {
                SPLogger.i(TAG, "Tenjin Config not found, skipping initialization (Restricted = $restricted)")
            }
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing Tenjin SDK", e)
        }
    }

    /**
     * Returns false without touching the SDK when it is unavailable, or when a reflective call
     * throws. A null packageEnabled counts as not enabled, which opts the SDK out.
     */
    override fun applyConsent(packageEnabled: Boolean?, consentSignals: Boolean): Boolean =
        if (!pkg.isSdkAvailable) {
            false
        } else {
            try {
                val applied = optIn(packageEnabled == true)
                SPLogger.i(TAG, "applyConsent(packageEnabled: $packageEnabled), consentSignals: $consentSignals)")
                applied
            } catch (e: Exception) {
                SPLogger.e(TAG, "Failed to apply consent to ${pkg}", e)
                false
            }
        }

    override fun clearSession() {
        SPLogger.i(TAG, "clearSession()")
        // The boolean result is not used, and a reflection exception here is not caught in this
        // method.
        optIn(false)
    }

    /**
     * Returns false only when no SDK instance was stored; exceptions from reflection go to the
     * caller. Opting in calls optIn before connect on the same instance.
     */
    fun optIn(optIn: Boolean): Boolean {
        val instance = this.instance
        if (instance == null) {
            SPLogger.w(TAG, "Unable to optIn(optIn: $optIn), Tenjin Instance not found.")
            return false
        }

        if (optIn) {
            pkg.packageClass?.getMethod("optIn")?.invoke(instance)
            pkg.packageClass?.getMethod("connect")?.invoke(instance)
        } else {
            pkg.packageClass?.getMethod("optOut")?.invoke(instance)
        }
        SPLogger.i(TAG, "optIn(optIn: $optIn)")
        return true
    }

    companion object {
        private const val TAG = "TenjinConsentAdapter"
    }
}
