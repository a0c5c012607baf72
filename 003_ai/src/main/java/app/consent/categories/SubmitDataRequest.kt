/*
 * Copies the form's verification settings into the shared dataRequestValues on SPBravoVel and
 * sends those values through the consent repository. The response then goes to dataRequestToast.
 * The repository call runs in the caller's coroutine context, and only the toast step moves to the
 * main thread.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitDataRequest(
    bravoVel: SPBravoVel,
    dataRequestForm: SPDataRequestForm,
    response: SPBravoVelApiResponse,
    binding: SpButtonBinding
) {
    bravoVel.dataRequestValues.verificationEmail = dataRequestForm.verificationEmail
    // This flag comes from the API response's template rather than from the form, and the !!
    // throws if that template has no data request form.
    bravoVel.dataRequestValues.verificationEnabled =
        response.template.dataRequestForm!!.verificationEnabled

    val consentApiResponse: SPMessage = DataFactory.consentRepository.submitDataRequest(
        bravoVel.dataRequestValues,
        bravoVel.applicationId
    )

    // dataRequestToast shows a Toast and changes the binding, so it runs on Dispatchers.Main.
    withContext(Dispatchers.Main) {
        dataRequestToast(
            consentApiResponse,
            bravoVel,
            dataRequestForm,
            binding
        )
    }
}
