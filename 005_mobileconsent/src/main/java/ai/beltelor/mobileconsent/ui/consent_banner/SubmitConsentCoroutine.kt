/*
 * Builds a consent action from the banner's category translations and submits it through the
 * repository. It then switches to the main dispatcher to clear the button's loading state. On a
 * 200 result, it dismisses the banner, updates the consent adapters according to the button and
 * banner type, and fires consent events. Any other result only clears the loading state.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.consent_adapters.ConsentAdapterHelper
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitConsentCoroutine(
    repository: SPConsentBannerContract.Repository,
    presentationData: SPConsentBannerApiResponse,
    isDeclined: Boolean,
    buttonView: SPButtonContract.View,
    presenter: ConsentBannerPresenter,
) {
    val applicationId = repository.config.applicationId
    val categories =
        presentationData.template.templateTranslations.categoryTranslations
            .map { original ->
                val packages = mutableListOf<SPMobilePackage>()
                // Essential categories are always enabled; the others follow the tapped button
                original.copy(
                    packages = packages,
                    isEnabled = if (original.isEssential) true else {
                        // For a non-essential category, a decline disables it, an accept on an
                        // advanced banner keeps the user's toggle, and any other accept enables
                        // it. For example, isEnabled false, accepted, advancedBanner false gives
                        // true.
                        if (isDeclined) false else {
                            if (presentationData.template.settings.advancedBanner) original.isEnabled else true
                        }
                    },
                ).apply {
                    // apply runs after the copy, so isEnabled here is the copy's new value and
                    // each package takes its category's final state; a null package list yields no
                    // packages.
                    original.packages.orEmpty().mapTo(packages) { it.copy(isEnabled = isEnabled) }
                }
            }
    val action = SPConsentAction(categories)
    val submitResult = repository.submitConsentAction(applicationId, action, isDeclined)
    // View and adapter calls happen on the main dispatcher, and the loading indicator is hidden
    // whatever the result code is.
    withContext(Dispatchers.Main) {
        buttonView.hideLoading()
        if (submitResult.code == 200) {
            presenter.view?.dismiss()
            // A decline reports denyAll. An accepted advanced banner reports per-category choices
            // through custom, and a plain accept reports acceptAll.
            if (isDeclined) {
                ConsentAdapterHelper.denyAll(SPConsentStatus.COLLECTED, categories)
            } else {
                if (presentationData.template.settings.advancedBanner) {
                    ConsentAdapterHelper.custom(SPConsentStatus.COLLECTED, categories)
                } else {
                    ConsentAdapterHelper.acceptAll(SPConsentStatus.COLLECTED, categories)
                }
            }

            // The client id falls back to an empty string when the repository returns no data, and
            // the action type follows isDeclined.
            SPConsentEventHandler.fireEvents(
                applicationId,
                DataFactory.consentRepository.getClientId(applicationId).data.orEmpty(),
                if (isDeclined) SPUserConsentActionType.DECLINE else SPUserConsentActionType.ACCEPT,
                SPConsentStatus.COLLECTED,
                submitResult,
            )
        }
    }
}
