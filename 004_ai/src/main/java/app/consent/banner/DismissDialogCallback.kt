/*
 * Decides whether to close the banner sheet when a data message arrives.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogCallback(
    private val repository: ConsentRepository,
    private val consentId: String,
    private val dialog: BottomSheetDialog
) : (SPDataMessage<*>) -> Unit {
    override fun invoke(message: SPDataMessage<*>) {
        // Code 499 closes the sheet only if the repository already reports the consent as
        // COLLECTED. Every other code closes it at once, whether it signals success or not.
        when (message.code) {
            499 -> {
                if (repository.getConsentStatus(consentId).data == SPConsentStatus.COLLECTED) {
                    dialog.dismiss()
                }
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
