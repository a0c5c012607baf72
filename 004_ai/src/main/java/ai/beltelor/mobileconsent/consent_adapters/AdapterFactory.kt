/*
 * Builds the single consent manager that later consent updates go through, using the repository's
 * settings and the Features switches. create must run before anything reads adapterConsentManager,
 * which throws until then. An adapter is built only when its feature switch is on. The Google
 * adapters also need the repository's GCM flag, and Singular needs a matching integration config.
 * Each adapter is kept only if isSdkAvailable returns true. The consent type passed to each
 * adapter and to the manager falls back to EXPLICIT when the repository returns no data.
 */
package ai.beltelor.mobileconsent.consent_adapters

import ai.beltelor.mobileconsent.Features
import ai.beltelor.mobileconsent.consent_adapters.adapters.BaseConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.FirebaseAnalyticsConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.GoogleAdsConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.SPAdapterConsentManager
import ai.beltelor.mobileconsent.consent_adapters.adapters.SingularConsentAdapter
import ai.beltelor.mobileconsent.data.dto.SPSingularConfig
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import android.content.Context

object AdapterFactory {

    /**
     * Stays null until create assigns it; the public getter turns that null into an
     * IllegalStateException rather than returning null.
     */
    private var _adapterConsentManager: SPAdapterConsentManager? = null
    val adapterConsentManager: SPAdapterConsentManager
        get() = _adapterConsentManager ?: throw IllegalStateException(
            "Unable to access Adapter factory!, make sure to call " +
                    "AdapterFactory.create(context)"
        )

    /**
     * Package ids of the adapters create kept; as a set it holds no duplicates, and nothing here
     * ever removes an entry, even when create is called again.
     */
    val packageNames = mutableSetOf<String>()

    fun create(appContext: Context, repository: ConsentRepository) {
        val adapters = mutableListOf<BaseConsentAdapter<*>>()

        // Google Consent Mode && Firebase Analytics && Google Ads
        if (Features.GoogleConsentMode.enabled && repository.gcmEnabled().data == true) {
            if (Features.FirebaseAnalytics.enabled) {
                val consentRequired = repository.getConsentType(repository.spAuthKey.applicationId).data
                    ?: SPConsentType.EXPLICIT
                val firebase = FirebaseAnalyticsConsentAdapter(appContext, consentRequired)
                if (firebase.isSdkAvailable()) {
                    adapters.add(firebase)
                    packageNames.add(firebase.type.pkg)
                }
            }
            if (Features.GoogleAds.enabled) {
                val consentRequired = repository.getConsentType(repository.spAuthKey.applicationId).data
                    ?: SPConsentType.EXPLICIT
                val ads = GoogleAdsConsentAdapter(appContext, consentRequired)
                if (ads.isSdkAvailable()) {
                    adapters.add(ads)
                    packageNames.add(ads.type.pkg)
                }
            }
        }

        // Singular
        repository.spAuthKey.integrationConfigs.forEach { config ->
            if (config is SPSingularConfig && Features.Singular.enabled) {
                val consentRequired = repository.getConsentType(repository.spAuthKey.applicationId).data
                    ?: SPConsentType.EXPLICIT
                val singular = SingularConsentAdapter(appContext, config, consentRequired)
                if (singular.isSdkAvailable()) {
                    adapters.add(singular)
                    packageNames.add(singular.type.pkg)
                }
            }
        }

        // Reached even when no adapter was kept, so the manager is always created, possibly with
        // an empty adapter list.
        val consentRequired = repository.getConsentType(repository.spAuthKey.applicationId).data
            ?: SPConsentType.EXPLICIT
        val consentManager = SPAdapterConsentManager(consentRequired, adapters)
        // Replaces any manager from an earlier create call.
        _adapterConsentManager = consentManager
    }
}
