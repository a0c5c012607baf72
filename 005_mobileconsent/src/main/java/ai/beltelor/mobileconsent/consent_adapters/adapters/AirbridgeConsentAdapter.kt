/*
 * Passes a consent decision to the Airbridge SDK entirely through reflection, without referencing
 * its types directly. The constructor works out a restricted flag from the consent status, the
 * package flag and the consent type. When a config is supplied, it builds and initializes the SDK,
 * and then it calls optIn with the inverse of that flag. applyConsent and clearSession reuse the
 * same optIn helper, which calls enable/start or stop/disable as static methods on the class
 * resolved by pkg.
 */
package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.dto.SPAirbridgeConfig
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.support.SPLogger

import android.app.Application
import android.content.Context

import java.lang.reflect.InvocationTargetException

class AirbridgeConsentAdapter(
    appContext: Context,
    config: SPAirbridgeConfig?,
    consentType: SPConsentType,
    consentStatus: SPConsentStatus,
    packageEnabled: Boolean?
) : BaseConsentAdapter<Any?>(appContext, consentType) {

    private val supportedPackage = SPSupportedPackage.AIRBRIDGE
    override val pkg = supportedPackage

    init {
        try {
            // Once consent has been collected and a package flag is known, the flag decides:
            // packageEnabled=false gives restricted=true. Otherwise the consent type decides:
            // EXPLICIT starts restricted, and any other type starts unrestricted.
            val isRestricted = if (consentStatus == SPConsentStatus.COLLECTED && packageEnabled != null)
                !packageEnabled
            else
                consentType == SPConsentType.EXPLICIT
            if (config != null) {
                SPLogger.i(TAG, "Initializing Airbridge SDK (Restricted = $isRestricted).")
                // Throwing here jumps to the catch below, which only logs, so the final optIn call
                // is skipped.
                val airbridgeClass = pkg.packageClass ?: throw Exception("Airbridge class not found")

                // The option classes are resolved as siblings in the package of the Airbridge
                // class; a missing one throws ClassNotFoundException, which is caught below.
                val optionBuilderClass = loadClassRelative(airbridgeClass, "AirbridgeOptionBuilder")
                val optionClass = loadClassRelative(airbridgeClass, "AirbridgeOption")

                // The builder takes the app name and the token, in that order.
                val builderConstructor = optionBuilderClass.getConstructor(String::class.java, String::class.java)
                val optionBuilder = builderConstructor.newInstance(config.appName, config.token)

                if (SPLogger.INTEGRATION_SDK_LOGS_ENABLED) {
                    val logLevelEnumClass = loadClassRelative(airbridgeClass, "AirbridgeLogLevel")
                    val debugLevel = logLevelEnumClass.getField("DEBUG").get(null)
                    val setLogLevelMethod = optionBuilderClass.getMethod("setLogLevel", logLevelEnumClass)
                    setLogLevelMethod.invoke(optionBuilder, debugLevel)
                }

                val setAutoStartMethod = optionBuilderClass.getMethod(
                    "setAutoStartTrackingEnabled",
                    Boolean::class.javaPrimitiveType
                )
                // Auto-start tracking is on only when not restricted, so a restricted start leaves
                // tracking off until optIn(true) runs.
                setAutoStartMethod.invoke(optionBuilder, !isRestricted)

                val buildMethod = optionBuilderClass.getMethod("build")
                val option = buildMethod.invoke(optionBuilder)

                val initializeSDKMethod =
                    airbridgeClass.getMethod("initializeSDK", Application::class.java, optionClass)
                // initializeSDK is static, hence the null receiver; appContext must be an
                // Application instance, or invoke throws IllegalArgumentException, which is caught
                // below.
                initializeSDKMethod.invoke(null, appContext, option)

                SPLogger.i(TAG, "Airbridge initialized successfully")
            } else {
                SPLogger.i(TAG, "Airbridge Config not found, skipping initialization (Restricted = $isRestricted")
            }
            // This runs even without a config, so an uninitialized SDK still receives the
            // enable/start or stop/disable calls; anything they throw is only logged.
            optIn(!isRestricted)
        } catch (e: Exception) {
            SPLogger.e(TAG, "Error initializing Airbridge SDK", e)
        }
    }

    override fun applyConsent(packageEnabled: Boolean?, consentSignals: Any?): Boolean {
        // The generic signal is cast to Boolean before the overload's try, so a null or
        // non-Boolean value throws to the caller.
        return applyConsent(packageEnabled, consentSignals as Boolean)
    }

    /**
     * consentSignals is not read; only packageEnabled decides, with null treated as false. Once
     * isSdkAvailable passes, the result is true even when optIn reports false.
     */
    fun applyConsent(packageEnabled: Boolean?, consentSignals: Boolean): Boolean {
        if (!pkg.isSdkAvailable) return false
        return try {
            val value = packageEnabled == true
            val executed = optIn(value)
            SPLogger.i(TAG, "Consent applied to $pkg | granted=$value | executed=$executed")
            return true
        } catch (e: Exception) {
            SPLogger.e(TAG, "Failed to apply consent to $pkg", e)
            false
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun clearSession() {
        SPLogger.i(TAG, "clearSession()")
        optIn(false)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun optIn(optIn: Boolean) : Boolean {
        val airbridgeClass = pkg.packageClass
        if(airbridgeClass == null) {
            SPLogger.w(TAG, "Unable to optIn(optIn: $optIn), Airbridge class not found.")
            return false
        } else {
            if(optIn) {
                airbridgeClass.getMethod("enableSDK").invoke(null)
                airbridgeClass.getMethod("startTracking").invoke(null)
            } else {
                airbridgeClass.getMethod("stopTracking").invoke(null)
                airbridgeClass.getMethod("disableSDK").invoke(null)
            }
            SPLogger.i(TAG, "optIn($optIn)")
            return true
        }
    }

    companion object {
        private const val TAG = "AirbridgeConsentAdapter"
    }
}
