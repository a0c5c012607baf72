/*
 * Shows the result of a data-request submission as a short toast, then hides the button's loading
 * state. submitDataRequest calls it on the main thread.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.widget.Toast

fun dataRequestToast(
    consentApiResponse: SPMessage,
    bravoVel: SPBravoVel,
    dataRequestForm: SPDataRequestForm,
    binding: SpButtonBinding
) {
    var message: CharSequence = ""

    if (consentApiResponse.code == 200) {
        bravoVel.dataRequestFragmentComm?.clearFields()
        message = if (dataRequestForm.verificationEnabled) {
            dataRequestForm.fields.emailSentMessage
        } else {
            dataRequestForm.fields.thankYouText
        }
    }

    // The server's msg is the fallback for two cases: any non-200 code, such as 400, which leaves
    // message empty, and a 200 whose configured form text is empty.
    if (message.isEmpty()) {
        message = consentApiResponse.msg
    }

    Toast.makeText(bravoVel, message, Toast.LENGTH_SHORT).show()
    binding.hideLoading()
}
