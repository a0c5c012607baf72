/*
 * Sends the current category choices for one consent id through the repository as a single consent
 * action, together with whether the choice was custom.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations

class ConsentSubmitter(
    private val repository: ConsentRepository,
    private val categories: List<SPCategoryTranslations>,
    private val consentId: String,
    private val isCustom: Boolean
) {
    suspend fun submit() =
        repository.submitConsentAction(SPConsentAction(categories), consentId, isCustom)
}
