/*
 * Serves the engine's calls by passing data queries to a ConsentRepository from DataFactory and by
 * starting the banner and preference-center screens. initialise must succeed first: it checks the
 * key, builds DataFactory with the application context, and only then lets the lazy repository be
 * read. The UI methods read DataFactory.consentRepository directly for the stored auth key and
 * config errors. clearSession wipes repository state and drops the companion's cached engine, so
 * getInstance throws again until a new initialise succeeds.
 */
package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.ui.ConsentBanner
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.content.Context

internal class SPConsentEngineImpl : SPConsentEngine {

    /**
     * Deferred so DataFactory.consentRepository is first read after DataFactory.create has run in
     * initialise.
     */
    private val repository: Lazy<ConsentRepository> = lazy { DataFactory.consentRepository }

    internal suspend fun initialise(
        appContext: Context,
        key: SPAuthKey
    ): SPMessage {
        // Fails only when both IDs are blank, so a key with a blank applicationId but
        // secondaryApplicationId "s1" still goes on to the repository.
        if (key.applicationId.isBlank() && key.secondaryApplicationId.isNullOrBlank())
            return SPMessage(401, "SDK Initialisation failed!")
        DataFactory.create(appContext = appContext)
        return repository.value.initialise(key)
    }

    override fun getClientId(applicationId: String) =
        repository.value.getClientId(applicationId)

    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus> {
        return repository.value.getConsentStatus(applicationId)
    }

    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>> {
        return repository.value.getCollectedConsentInfo(applicationId)
    }

    override fun getPackage(packageId: String, applicationId: String) =
        repository.value.getPackage(packageId, applicationId)

    override fun showConsentBanner(activityContext: Context) =
        ConsentBanner.show(activityContext, DataFactory.consentRepository.spAuthKey.applicationId)

    override fun showSecondaryBanner(activityContext: Context): SPMessage {
        // A null secondary ID and a blank one both return the same 400 message, and only a
        // non-blank ID opens the banner.
        DataFactory.consentRepository.spAuthKey.secondaryApplicationId?.let { secondaryApplicationId ->
            if (secondaryApplicationId.isBlank())
                return SPMessage(400, Strings.secondaryAppNotConfigured())
            return ConsentBanner.show(activityContext, secondaryApplicationId)
        } ?: return SPMessage(400, Strings.secondaryAppNotConfigured())
    }

    override fun showBravoVel(context: Context, applicationId: String): SPMessage {
        // A stored config error for this application is returned as it is and nothing is launched;
        // null means the screen can start.
        val error = DataFactory.consentRepository.getConfigError(applicationId)
        error?.let {
            return@showBravoVel it
        }
        context.startActivity(SPBravoVel.prepareIntent(context, applicationId))
        return SPMessage(200, "")
    }

    override fun clearSession() {
        repository.value.clearSession()
        SPConsentEngine.clearEngine()
    }
}
