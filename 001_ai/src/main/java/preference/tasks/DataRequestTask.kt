/*
 * Suspending extension on SPBravoVel that submits the current data request values for its
 * application id, then shows the returned message.
 */
package preference.tasks

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SPBravoVel.DataRequestTask() {

    val result: SPMessage =
        DataFactory.getConsentRepository().submitDataRequest(dataRequestValues, applicationId)

    // The result is displayed on the main dispatcher after the request has finished.
    withContext(Dispatchers.Main) {
    this@DataRequestTask.showDataRequestResult(result, this@DataRequestTask)
    }
}
