/*
 * Builds the list of consent adapters that one adapter consent manager will drive, and keeps that
 * manager for later calls. In Auto blocking mode it adds the Firebase Analytics and Google Ads
 * adapters when the repository reports GCM enabled, then adapters from the key's integration
 * configs, then any other auto-consent package not yet registered. addAutoConsentAdapter filters
 * each candidate and records its package in a shared set, which the last loop reads to skip
 * duplicates. In any other mode the manager gets an empty list. adapterConsentManager throws until
 * create has finished.
 */
package ai.beltelor.mobileconsent.consent_adapters

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.consent_adapters.adapters.BaseConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.FirebaseAnalyticsConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.GoogleAdsConsentAdapter
import ai.beltelor.mobileconsent.consent_adapters.adapters.SPAdapterConsentManager
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.enums.SPBlockingMode
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.enums.createAdapter
import ai.beltelor.mobileconsent.data.repository.ConsentRepository

import android.content.Context

/* Internal Helper for Adapter Management */
internal object AdapterFactory {

    // track registered pkgs to avoid creating multiple instances of the same adapter
    private val registeredPackages = mutableSetOf<SPSupportedPackage>()

    // SPAdapterConsentManager instance for managing auto consent
    private var consentManager: SPAdapterConsentManager? = null

    /* retrieves the adapterConsentManager instance, throws if create() has not been called */
    val adapterConsentManager: SPAdapterConsentManager
        get() = consentManager ?: throw IllegalStateException(
            "Unable to access Adapter factory!, make sure to call AdapterFactory.create(context)"
        )

    /* create and configures the adapter consent manager */
    fun create(appContext: Context, key: SPAuthKey, repository: ConsentRepository) {
        val adapters = ArrayList<BaseConsentAdapter<*>>()
        // Clearing lets a repeated create start fresh; otherwise packages from an earlier call
        // would be skipped by the fallback loop below, even though this new list lacks their
        // adapters.
        registeredPackages.clear()

        if (Config.BLOCKING_MODE == SPBlockingMode.Auto) {
            // A null repository result falls back to EXPLICIT here and in the two later lookups.
            val defaultConsentType = repository.getConsentType(key.applicationId).data ?: SPConsentType.EXPLICIT
            if (repository.gcmEnabled().data == true) {
                val firebaseAnalyticsAdapter = FirebaseAnalyticsConsentAdapter(appContext, defaultConsentType)
                addAutoConsentAdapter(adapters, firebaseAnalyticsAdapter)

                val googleAdsAdapter = GoogleAdsConsentAdapter(appContext, defaultConsentType)
                addAutoConsentAdapter(adapters, googleAdsAdapter)
            }

            val consentType = repository.getConsentType(key.applicationId).data ?: SPConsentType.EXPLICIT

            val consentStatus = repository.getConsentStatus(key.applicationId).data ?: SPConsentStatus.PENDING
            // Integrations run before the fallback loop so their packages are registered first and
            // no second adapter is built for them.
            key.integrationConfigs.forEach { integration ->
                val pkg = repository.getPackage(integration.pkg.packageId, key.applicationId).data
                // Null when the repository has no record for the package; it is passed on
                // unchanged.
                val pkgEnabled = pkg?.isEnabled
                integration.createAdapter(appContext, consentType, consentStatus, pkgEnabled)?.let {
                    addAutoConsentAdapter(adapters, it)
                }
            }

            // Example: if package A came from an integration it is skipped here, while an
            // auto-consent package B absent from the configs gets its adapter from the enum.
            SPSupportedPackage.values().forEach { pkg ->
                if (pkg.hasAutoConsentSupport && !registeredPackages.contains(pkg)) {
                    val pkgFromRepo = repository.getPackage(pkg.packageId, key.applicationId).data
                    val pkgEnabled = pkgFromRepo?.isEnabled
                    pkg.createAdapter(appContext, consentType, consentStatus, pkgEnabled)?.let {
                        addAutoConsentAdapter(adapters, it)
                    }
                }
            }

        }

        val consentType = repository.getConsentType(key.applicationId).data ?: SPConsentType.EXPLICIT
        // Only an explicit true counts; false or null data both give false.
        val consentStatusEu = repository.gcmEnabled().data == true

        // Assigned last, so isReady turns true only after the whole list is built.
        consentManager = SPAdapterConsentManager(consentType, consentStatusEu, adapters)
    }

    /* adds an adapter to the registered adapter list if it is supported */
    private fun addAutoConsentAdapter(availableAdapters: ArrayList<BaseConsentAdapter<*>>, newAdapter: BaseConsentAdapter<*>) {
        // A rejected adapter is not registered, so the fallback loop may try its package again.
        if (newAdapter.pkg.hasAutoConsentSupport && newAdapter.pkg.isSdkAvailable) {
            availableAdapters.add(newAdapter)
            registeredPackages.add(newAdapter.pkg)
        }
    }

    /* check if SPAdapterConsentManager instance has been successfully created and is ready for use */
    internal fun isReady() = consentManager != null
}
