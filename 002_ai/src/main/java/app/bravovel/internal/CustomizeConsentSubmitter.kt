/*
 * Runs the customize-consent flow as one suspend block. It builds packages from the category
 * translations, then submits the consented categories to the repository. Next it fires consent
 * events with the response, and finally, on the main thread, hides the save button's loading state
 * and closes the screen. The steps run in order, so events fire only after the submission returns.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Submits selected preference center categories and finishes the activity. */
internal class CustomizeConsentSubmitter(
    private val bravoVel: SPBravoVel,
    private val translations: List<SPBravoVelTemplateCategoryTranslation>,
    private val packages: List<Any>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {
        bravoVel.buildPackages(translations, packages)
        // Essential categories are sent even when the user left them unchecked.
        val consentedCategories = translations.filter { it.isChecked || it.isEssential }
        val response =
            DataFactory.getConsentRepository().submitConsentAction(
                SPConsentAction(consentedCategories),
                SPUserConsentActionType.CUSTOMIZE,
                bravoVel.applicationId,
                false,
            )
        SPConsentEventHandler.fireEvents(
            bravoVel.applicationId,
            DataFactory.getConsentRepository().getClientId(bravoVel.applicationId).data ?: "",
            SPUserConsentActionType.CUSTOMIZE,
            response,
        )
        // Hiding the loading state and finishing the activity touch the UI, so they switch to the
        // main dispatcher after the repository calls.
        withContext(Dispatchers.Main) {
            hideLoading(bravoVel.binding.actions.btSave)
            bravoVel.finish()
        }
    }
}
