/*
 * Turns a consent choice into a map from signal to status and passes it, together with the
 * categories, to AdapterFactory's manager, so AdapterFactory.create must have run first. The
 * signals come from the repository's GCM data. acceptAll marks every non-null signal GRANTED and
 * denyAll marks each one DENIED, so both send an empty map when that data is null. custom starts
 * from each config's stored status and then lets the categories' package switches override it.
 */
package ai.beltelor.mobileconsent.consent_adapters

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.enums.SPConsentSignal
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.support.SPLogger

object ConsentAdapterHelper {

    fun acceptAll(categories: List<SPCategoryTranslations>) {
        val consentStatus = mutableMapOf<SPConsentSignal, SPConsentSignalStatus>()

        DataFactory.consentRepository.let { consentRepository ->
            consentRepository.getGCMData().data?.forEach { it ->
                it.configs.forEach { config ->
                    if(config.signal != null) {
                        consentStatus[config.signal] =
                            SPConsentSignalStatus.GRANTED
                    }else{
                        SPLogger.d("SPConsentEngineImpl.kt","applyConsent()=>gcmData.config is null")
                    }
                }
            }

        }

        // Throws IllegalStateException if AdapterFactory.create has not run yet.
        AdapterFactory.adapterConsentManager.updateConsent(consentStatus, categories)

    }


    fun denyAll(categories: List<SPCategoryTranslations>) {
        val consentStatus = mutableMapOf<SPConsentSignal, SPConsentSignalStatus>()

        DataFactory.consentRepository.let { consentRepository ->
            consentRepository.getGCMData().data?.forEach { it ->
                it.configs.forEach { config ->
                    if(config.signal != null) {
                        consentStatus[config.signal] =
                            SPConsentSignalStatus.DENIED
                    }else{
                        SPLogger.d("SPConsentEngineImpl.kt","applyConsent()=>gcmData.config is null")
                    }
                }
            }
        }

        AdapterFactory.adapterConsentManager.updateConsent(consentStatus, categories)

    }


    /**
     * Package overrides are written after the stored statuses, grants first and denials second, so
     * denial wins. Example: two packages of one category map to the same signal; if one is on and
     * the other off, that signal lands in both sets and ends DENIED.
     */
    fun custom(categories: List<SPCategoryTranslations>) {

        val deniedSignals = mutableSetOf<SPConsentSignal>()
        val grantedSignals = mutableSetOf<SPConsentSignal>()

        categories.forEach {
            // Categories whose packages list is null contribute no overrides.
            if(it.packages!= null){
                it.packages!!.forEach { pkg ->
                    val packageConfig = SPSupportedPackage.fromPackageId(pkg.packageId)
                    // Packages with an unknown id, or whose config says Google Consent Mode does
                    // not apply, are skipped with only a warning.
                    if(packageConfig != null && packageConfig.shouldApplyGoogleConsentMode()) {
                        val btnSignals = SPConsentSignal.fromCategory(packageConfig.categoryType)
                        if (pkg.isEnabled) {
                            grantedSignals.addAll(btnSignals)
                        } else {
                            deniedSignals.addAll(btnSignals)
                        }
                    }else{
                        SPLogger.w("SPConsentEngineImpl.kt","Unsupported package: ${pkg.packageId}")
                    }
                }
            }
        }


        val consentStatus = mutableMapOf<SPConsentSignal, SPConsentSignalStatus>()

        DataFactory.consentRepository.let { consentRepository ->
            consentRepository.getGCMData().data?.forEach { it ->
                it.configs.forEach { config ->
                    if(config.signal == null){
                        SPLogger.d("SPConsentEngineImpl.kt","applyConsent()=>gcmData.config is null")
                        // Returns from this config's lambda only, so the loop moves on to the next
                        // config.
                        return@forEach
                    }
                    // A config with no stored status starts as DENIED unless a package override
                    // grants it below.
                    consentStatus[config.signal] = config.status ?: SPConsentSignalStatus.DENIED
                }
            }
        }


        for(signal in grantedSignals)
            consentStatus[signal] = SPConsentSignalStatus.GRANTED

        for(signal in deniedSignals)
            consentStatus[signal] = SPConsentSignalStatus.DENIED

        AdapterFactory.adapterConsentManager.updateConsent(consentStatus, categories)

    }

    /**
     * Delegates to the manager and, like the other methods, throws if AdapterFactory.create has
     * not run.
     */
    fun clearSession(){
        AdapterFactory.adapterConsentManager.clearSession()
    }
}
