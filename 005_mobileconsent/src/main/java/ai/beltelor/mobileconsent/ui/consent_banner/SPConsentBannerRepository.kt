/*
 * Implements the banner repository by forwarding each call to the shared consent repository from
 * DataFactory. The banner config is kept by the base class.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.support.mvp.BaseRepository

internal class SPConsentBannerRepository(config: SPConsentBannerConfig) :
    BaseRepository<SPConsentBannerConfig>(config),
    SPConsentBannerContract.Repository {
    override fun getConsentBannerData(applicationId: String) =
        DataFactory.consentRepository.getConsentBannerData(applicationId)

    /**
     * The shared repository takes the action before the application id, so the arguments are
     * reordered in the forwarding call below.
     */
    override suspend fun submitConsentAction(
        applicationId: String,
        consentAction: SPConsentAction,
        declined: Boolean,
    ) = DataFactory.consentRepository.submitConsentAction(consentAction, applicationId, declined)

    override fun getConfigError(applicationId: String) = DataFactory.consentRepository.getConfigError(applicationId)

    override fun getConsentStatus(applicationId: String) = DataFactory.consentRepository.getConsentStatus(applicationId)

    override fun getClientId(applicationId: String) = DataFactory.consentRepository.getClientId(applicationId)
}
