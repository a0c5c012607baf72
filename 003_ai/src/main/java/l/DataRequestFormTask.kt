/*
 * Filters the form values, submits them with submitDataRequest, and then finishes the request on
 * the main thread. Finishing clears the form on success and always hides the button's loading
 * state.
 */
package l

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.SPDataRequestV2Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

suspend fun submitDataRequestForm(
    formValues: Map<String, String>,
    formId: String,
    requestType: String,
    dataRequestForm: SPDataRequestForm,
    bravoVel: SPBravoVel,
    fragment: SPDataRequestV2Fragment,
    buttonBinding: SpButtonBinding
) {
    // LinkedHashMap keeps the keys in formValues iteration order. Null, empty or whitespace-only
    // values are dropped, so {"a":"x","b":" "} submits only a.
    val formFields = LinkedHashMap<String, String>()
    formValues.keys.forEach { key ->
        val value = formValues[key]
        if (!value.isNullOrBlank()) {
            formFields[key] = value
        }
    }
    var dataMessage: SPMessage
    // NonCancellable lets the submit and its toast finish even if the calling coroutine is
    // cancelled.
    withContext(NonCancellable) {
        dataMessage = submitDataRequest(
            formId,
            requestType,
            formFields,
            dataRequestForm,
            bravoVel
        )
    }
    withContext(Dispatchers.Main) {
        finishDataRequest(dataMessage, fragment, buttonBinding)
    }
}
