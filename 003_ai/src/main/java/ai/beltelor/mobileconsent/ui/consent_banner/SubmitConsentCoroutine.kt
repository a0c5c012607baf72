/*
 * Turns the banner template's categories into a consent request that matches the user's banner
 * choice, then submits it through the repository on the caller's coroutine context. After that it
 * switches to the main thread to finish the UI work and notify listeners. Each category is copied
 * with a new package list, so packages are added to the copy and not to the template's list. Every
 * package takes its category's final enabled flag. Only a 200 result dismisses the banner, updates
 * the consent adapters and fires events; the loading state is cleared on every outcome.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.consent_adapters.ConsentAdapterHelper
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// =================================================================================================
//  Store consent
//  Builds the consent request from the template categories for the chosen option and submits it.
//  Back on the main thread the banner is dismissed, the consent adapters are updated and the
//  consent events are fired; a failed submission is shown as an error.
// =================================================================================================

internal suspend fun submitConsentCoroutine(
    repository: SPConsentBannerContract.Repository,
    response: SPConsentBannerApiResponse,
    customRequest: Boolean,
    consentOption: SPBannerChoice,
    loadingView: SPButtonContract.View,
    presenter: ConsentBannerPresenter
) {
    val appId = repository.config.applicationId

    val consentRequestList = mutableListOf<SPCategoryTranslations>()

    // One request entry is built per template category, in template order, so an empty template
    // submits an empty action.
    for (category in response.template.templateTranslations.categoryTranslations) {
        val packageList = mutableListOf<SPMobilePackage>()
        val newCategory = category.copy(packages = packageList)

        // Essential categories stay on under DENY_ALL and CUSTOM. CUSTOM otherwise keeps the
        // current flag, so a non-essential category the user switched on stays on and one left off
        // goes off.
        newCategory.isEnabled = when (consentOption) {
            SPBannerChoice.ACCEPT_ALL -> {
                true
            }

            SPBannerChoice.DENY_ALL -> {
                category.isEssential
            }

            SPBannerChoice.CUSTOM -> {
                category.isEssential || category.isEnabled
            }
        }

        // A null package list leaves the copy with an empty list, not null. Each package copy
        // takes the category's decided flag, so a denied category sends every package disabled.
        category.packages?.let { pkgs ->
            pkgs.forEach { pkg ->
                val newPackage = pkg.copy(enabled = newCategory.isEnabled)
                packageList.add(newPackage)
            }
        }
        consentRequestList.add(newCategory)
    }

    val consentAction = SPConsentAction(consentRequestList)

    // This call runs on whatever dispatcher the caller uses; only the UI and listener work below
    // is moved to Main.
    val result = repository.submitConsentAction(appId, consentAction, customRequest)

    withContext(Dispatchers.Main) {
        loadingView.hideLoading()

        // Only an exact 200 counts as success; any other code shows result.msg instead.
        if (result.code == 200) {
            presenter.view?.dismiss()

            when (consentOption) {
                SPBannerChoice.DENY_ALL -> {
                    ConsentAdapterHelper.denyAll(
                        SPConsentStatus.COLLECTED,
                        consentRequestList
                    )
                }

                SPBannerChoice.CUSTOM -> {
                    ConsentAdapterHelper.custom(
                        SPConsentStatus.COLLECTED,
                        consentRequestList
                    )
                }

                SPBannerChoice.ACCEPT_ALL -> {
                    ConsentAdapterHelper.acceptAll(
                        SPConsentStatus.COLLECTED,
                        consentRequestList
                    )
                }
            }

            // A missing client id falls back to an empty string so the events still fire.
            val clientId = DataFactory.consentRepository.getClientId(appId).data ?: ""
            // The action type follows customRequest, not consentOption, so any custom request is
            // reported as DECLINE even when the categories are enabled.
            val actionType = if (customRequest) {
                SPUserConsentActionType.DECLINE
            } else {
                SPUserConsentActionType.ACCEPT
            }
            SPConsentEventHandler.fireEvents(
                appId,
                clientId,
                actionType,
                SPConsentStatus.COLLECTED,
                result
            )
        } else {
            presenter.view?.displayError(result.msg)
        }
    }
}
