/*
 * Submits a data request form, together with its verification settings, through the consent
 * repository. It then toasts the outcome on the main thread and returns the server message to the
 * caller.
 */
package l

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

suspend fun submitDataRequest(
    formId: String,
    requestType: String,
    formFields: LinkedHashMap<String, String>,
    dataRequestForm: SPDataRequestForm,
    bravoVel: SPBravoVel
): SPMessage {
    val repository = DataFactory.consentRepository
    val verificationEnabled = dataRequestForm.verificationEnabled
    val verificationEmail = dataRequestForm.verificationEmail
    val message = repository.submitDataRequestV2(
        formId,
        requestType,
        formFields,
        verificationEnabled,
        verificationEmail,
        bravoVel.applicationId
    )!!
    // With a 200 response, the text depends on verification: emailSentMessage when verification is
    // on, thankYouText when it is off. Any other code leaves the text empty, so showToast shows
    // message.msg instead.
    val toastText = if (message.code == 200) {
        if (dataRequestForm.verificationEnabled) dataRequestForm.fields.emailSentMessage
        else dataRequestForm.fields.thankYouText
    } else {
        ""
    }
    // Toasts must be shown from the main thread, so the call switches dispatcher here while the
    // network call above stays on the caller's context.
    withContext(Dispatchers.Main) {
        showToast(bravoVel, toastText, message)
    }
    return message
}
