package ai.beltelor.mobileconsent.consent_adapters

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.support.SPLogger
import java.lang.reflect.InvocationTargetException

/* Applies consent choices to the registered consent adapters */
internal object ConsentAdapterHelper {

    /**
     * Grants all consent signals
     * 1. Creates a map with every configured GCM consent signal set to GRANTED state.
     * 2. Delegates the updated consent map, consent status, and all categories to the adapter consent manager to apply the updated consent map
     *
     * @param consentStatus The current consent status
     * @param categories List of available consent categories
     */
    fun acceptAll(consentStatus: SPConsentStatus, categories: List<SPCategoryTranslations>) {
        val updatedConsent = mutableMapOf<SPConsentSignal, SPConsentSignalStatus>()
        val gcmData = DataFactory.consentRepository.getGCMData().data
        // With no GCM data the map stays empty, but updateConsent still runs with the status and
        // categories.
        gcmData?.let { googleData: List<GoogleConsentData> ->
            googleData.forEach { data ->
                data.configs.forEach { config ->
                    config.signal?.let {
                        // A signal listed in several configs collapses to a single map key.
                        updatedConsent[it] = SPConsentSignalStatus.GRANTED
                    } ?: SPLogger.d("ConsentAdapterHelper.kt", "applyConsent()=>gcmData.config is null")
                }
            }
        }

        // Throws IllegalStateException if AdapterFactory.create() has not run yet.
        AdapterFactory.adapterConsentManager.updateConsent(consentStatus, updatedConsent, categories)
    }

    /**
     * Denies all consent signals
     * 1. Creates a map with every configured GCM consent signal set to DENIED state.
     * 2. Delegates the updated consent map, consent status, and all categories to the adapter consent manager to apply the updated consent map
     *
     * @param consentStatus The current consent status
     * @param categories List of available consent categories
     */
    fun denyAll(consentStatus: SPConsentStatus, categories: List<SPCategoryTranslations>) {
        val updatedConsent = mutableMapOf<SPConsentSignal, SPConsentSignalStatus>()
        val gcmData = DataFactory.consentRepository.getGCMData().data
        gcmData?.let { googleData: List<GoogleConsentData> ->
            googleData.forEach { data ->
                data.configs.forEach { config ->
                    config.signal?.let {
                        // Mirrors acceptAll with DENIED. A missing GCM list gives an empty map
                        // here as well.
                        updatedConsent[it] = SPConsentSignalStatus.DENIED
                    } ?: SPLogger.d("ConsentAdapterHelper.kt", "applyConsent()=>gcmData.config is null")
                }
            }
        }

        AdapterFactory.adapterConsentManager.updateConsent(consentStatus, updatedConsent, categories)
    }

    /**
     * Applies custom consent settings
     * converts categories for enabled and disabled to consent signal
     *
     * @param consentStatus The current consent status
     * @param categories List of available consent categories
     */
    fun custom(consentStatus: SPConsentStatus, categories: List<SPCategoryTranslations>) {
        val changedTrue = mutableSetOf<SPConsentSignal>()
        val changedFalse = mutableSetOf<SPConsentSignal>()
        // A signal can land in both sets. For example, one enabled and one disabled package in the
        // same category map to the same signals, and DENIED wins because denials are applied last.
        categories.forEach { cat ->
            cat.packages?.forEach { pkg ->
                val type = SPSupportedPackage.fromPackageId(pkg.packageId)

                if (type != null) {
                    val consentSignals = SPConsentSignal.fromCategory(type.categoryType)
                    if (pkg.isEnabled) {
                        changedTrue.addAll(consentSignals)
                    } else {
                        changedFalse.addAll(consentSignals)
                    }
                } else {
                    // Unknown package IDs are only logged and change no signal.
                    SPLogger.w("ConsentAdapterHelper.kt", "Unsupported package: ${pkg.packageId}")
                }
            }
        }

        // Start from the configured GCM signal statuses
        val updatedConsent = mutableMapOf<SPConsentSignal, SPConsentSignalStatus>()

        val gcmData = DataFactory.consentRepository.getGCMData().data
        gcmData?.let { googleData: List<GoogleConsentData> ->
            googleData.forEach { data ->
                data.configs.forEach { config ->
                    config.signal?.let {
                        // A config with no status defaults to DENIED. Signals that no category
                        // touches keep this baseline.
                        updatedConsent[it] = config.status ?: SPConsentSignalStatus.DENIED
                    } ?: SPLogger.d("ConsentAdapterHelper.kt", "applyConsent()=>gcmData.config is null")
                }
            }
        }

        // Grant consent for enabled categories
        changedTrue.forEach { updatedConsent[it] = SPConsentSignalStatus.GRANTED }

        // Deny consent for disabled categories
        changedFalse.forEach { updatedConsent[it] = SPConsentSignalStatus.DENIED }

        // The map may also hold category signals that are absent from the GCM data.
        AdapterFactory.adapterConsentManager.updateConsent(consentStatus, updatedConsent, categories)
    }

    /**
     * Clears the consent session
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun clearSession() {
        // Fails like the methods above if the manager was never created. The declared reflection
        // exceptions propagate to the caller.
        AdapterFactory.adapterConsentManager.clearSession()
    }
}
