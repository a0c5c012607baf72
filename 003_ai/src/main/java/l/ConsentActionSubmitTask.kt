/*
 * Sends the user's consent choices to the consent repository. Local adapters are updated and a
 * consent event is fired only when the server answers with code 200. The raw response is always
 * returned, so callers such as SaveCategories decide how to show success or failure.
 */
package l

import ai.beltelor.mobileconsent.consent_adapters.ConsentAdapterHelper
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

suspend fun SubmitConsentActions(
    consentActions: ArrayList<SPCategoryTranslations>,
    bravoVel: SPBravoVel,
    isDenyAll: Boolean,
    occurrences: List<SPCategoryTranslations>
): SPDataMessage<List<SPConsentData>> {
    val repository = DataFactory.consentRepository
    val consentAction = SPConsentAction(consentActions)
    val applicationId = bravoVel.applicationId
    val response = repository.submitConsentAction(
        consentAction,
        applicationId,
        isDenyAll
    )

    // Any code other than 200 skips both the adapter update and the event, which leaves local
    // consent state as it was before the submit.
    if (response.code == 200) {
        // isDenyAll selects the adapter path, and both paths receive the caller's original
        // occurrences rather than the rebuilt consentActions copies.
        if (isDenyAll) {
            ConsentAdapterHelper.denyAll(SPConsentStatus.COLLECTED, occurrences)
        } else {
            ConsentAdapterHelper.custom(SPConsentStatus.COLLECTED, occurrences)
        }
        val eventApplicationId = bravoVel.applicationId
        // The client id is looked up again through DataFactory for the event payload.
        val clientId: String =
            DataFactory.consentRepository.getClientId(bravoVel.applicationId).data ?: ""
        SPConsentEventHandler.fireEvents(
            eventApplicationId, clientId,
            SPUserConsentActionType.CUSTOMIZE,
            SPConsentStatus.COLLECTED,
            response
        )
    }
    return response
}
