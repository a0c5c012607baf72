/*
 * Finishes a consent submission once the server answers. On code 200 it closes the sheet and
 * applies deny-all, custom or accept-all to the consent adapters for the given categories. It then
 * looks up the stored id for the client and fires the consent events. The button's loading state
 * is hidden whether or not the code was 200.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.consent_adapters.ConsentAdapterHelper
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConsentActionHandler(
    private val message: SPDataMessage<List<SPConsentData>>,
    private val dialog: BottomSheetDialog,
    private val reject: Boolean,
    private val categories: List<SPCategoryTranslations>,
    private val custom: Boolean,
    private val clientId: String,
    private val buttonBinding: SpButtonBinding
) {
    suspend fun handle() {
        if (message.code == 200) {
            dialog.dismiss()
            // Reject is checked first, so a call with both reject and custom set denies all.
            when {
                reject -> ConsentAdapterHelper.denyAll(SPConsentStatus.COLLECTED, categories)
                custom -> ConsentAdapterHelper.custom(SPConsentStatus.COLLECTED, categories)
                else -> ConsentAdapterHelper.acceptAll(SPConsentStatus.COLLECTED, categories)
            }
            // A missing id becomes an empty string, so the events are still fired.
            val id = (DataFactory.consentRepository.getClientId(clientId).data ?: "") as String
            // Custom selections are reported as ACCEPT; only reject yields DECLINE.
            val action = if (reject) {
                SPUserConsentActionType.DECLINE
            } else {
                SPUserConsentActionType.ACCEPT
            }
            SPConsentEventHandler.fireEvents(clientId, id, action, SPConsentStatus.COLLECTED, message)
        }
        // Runs after both successful and non-200 responses, so the button leaves its loading state
        // either way.
        buttonBinding.hideLoading()
    }
}
