/*
 * Shows the outcome of a category save. A 200 response closes the preference center; any other
 * response is toasted and the screen stays open. The button's loading state is hidden either way.
 */
package l

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.widget.Toast

suspend fun showSaveResult(
    buttonBinding: SpButtonBinding,
    dataMessage: SPDataMessage<List<SPConsentData>>,
    bravoVel: SPBravoVel
) {
    buttonBinding.hideLoading()
    if (dataMessage.code == 200) {
        bravoVel.finish()
    } else {
        Toast.makeText(bravoVel, dataMessage.msg, Toast.LENGTH_SHORT).show()
    }
}
