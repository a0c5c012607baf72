/*
 * Suspending extension on SPBravoVel that submits a CUSTOMIZE consent action for the selected
 * categories, then fires consent events and refreshes the view. The submission result goes
 * straight to the event handler, and the view update runs on the main thread only after submission
 * and event firing have finished.
 */
package preference.tasks

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SPBravoVel.CustomizeConsentTask(categories:List<SPBravoVelTemplateCategoryTranslation>,packages:List<SPConsent>) {
    buildPackages(categories, packages)
    // Only categories that are checked or essential are kept, so an essential category is sent
    // even when unchecked and unchecked optional ones are left out.
    var customizedCategories = mutableListOf<SPBravoVelTemplateCategoryTranslation>()
    categories.forEach { category ->
        if (category?.isChecked == true || category?.isEssential == true)
            customizedCategories.add(category)
    }

    val result: SPDataMessage<*> = DataFactory.getConsentRepository().submitConsentAction(SPConsentAction(customizedCategories),
        SPUserConsentActionType.CUSTOMIZE,applicationId, false)
    // When the repository returns no client id data, an empty string is passed to the event
    // handler instead.
    SPConsentEventHandler.fireEvents(applicationId, DataFactory.getConsentRepository().getClientId(applicationId).data as String? ?: "", SPUserConsentActionType.CUSTOMIZE,
        result
    )
    withContext(Dispatchers.Main) {
        this@CustomizeConsentTask.updateBravoVel(this@CustomizeConsentTask)
    }
}
