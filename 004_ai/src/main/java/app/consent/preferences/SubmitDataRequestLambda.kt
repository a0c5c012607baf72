/*
 * Copies the verification email and the template's verification setting into the center's
 * requestValues. It then submits them with the application id and passes the response to
 * submitResultLambda on the main thread. requestValues is changed before the call and keeps these
 * values afterwards.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import ai.beltelor.mobileconsent.ui.preference_center.submitResultLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun submitDataRequestLambda(
    center: SPBravoVel,
    verificationProcess: SPDataRequestForm,
    template: SPBravoVelApiResponse,
    binding: SpButtonBinding
) {
    center.requestValues.verificationEmail = verificationProcess.verificationEmail
    center.requestValues.verificationEnabled =
        template.template.dataRequestForm.verificationEnabled

    // The response is passed on whatever its outcome. This function does not check it.
    val response =
        DataFactory.consentRepository.submitDataRequest(center.requestValues, center.applicationId)

    withContext(Dispatchers.Main) {
        submitResultLambda(response, center, verificationProcess, binding)
    }
}
