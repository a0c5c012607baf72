package app.consent.categories

import ai.beltelor.mobileconsent.consent_adapters.ConsentAdapterHelper
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.support.toast
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds enabled-state copies of the categories, submits them, and on a 200 response syncs
 * adapters, fires events and dismisses loading on the main thread. Any other response hides the
 * loading state and shows the server's message, leaving the screen open.
 */
suspend fun submitConsentAction(
    categories: MutableList<SPCategoryTranslations>,
    bravoVel: SPBravoVel,
    isDenyAll: Boolean,
    binding: SpButtonBinding
) {
    val updatedCategories = buildList {
        categories.forEach { category ->
            val updatedPackages = mutableListOf<SPMobilePackage>()
            // The copy gets a fresh package list filled below, so the caller's categories and
            // packages keep their own toggle states.
            val updatedCategory = category.copy(packages = updatedPackages)
            // Essential categories stay enabled; deny-all turns everything else off
            updatedCategory.isEnabled =
                if (category.isEssential) true else if (isDenyAll) false else category.isEnabled

            // A category with null packages is submitted with an empty package list.
            category.packages.orEmpty().forEach { mobilePackage ->
                val updatedPackage = mobilePackage.copy()
                updatedPackage.isEnabled =
                    if (category.isEssential) true else if (isDenyAll) false else mobilePackage.isEnabled
                updatedPackages.add(updatedPackage)
            }

            add(updatedCategory)
        }
    }

    val consentAction = SPConsentAction(categories = updatedCategories)

    val consentApiResponse = DataFactory.consentRepository.submitConsentAction(
        consentAction,
        bravoVel.applicationId,
        isDenyAll
    )

    // Adapters, events and loading dismissal happen only on a 200 response; any other code only
    // hides the loading state and shows the error.
    if (consentApiResponse.code == 200) {
        if (isDenyAll) ConsentAdapterHelper.denyAll(
            SPConsentStatus.COLLECTED,
            categories
        ) else ConsentAdapterHelper.custom(SPConsentStatus.COLLECTED, categories)

        SPConsentEventHandler.fireEvents(
            bravoVel.applicationId,
            DataFactory.consentRepository.getClientId(bravoVel.applicationId)
                .data ?: "",
            SPUserConsentActionType.CUSTOMIZE,
            SPConsentStatus.COLLECTED,
            consentApiResponse
        )
        // Dismissing loading touches views, so it runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            DismissLoadingCoroutine(
                binding,
                bravoVel
            )()
        }
    } else withContext(Dispatchers.Main) {
        binding.hideLoading()
        bravoVel.toast(consentApiResponse.msg)
    }
}
