/*
 * Ends a data request. A 200 response clears the form fields, and the button's loading indicator
 * is hidden for every response.
 */
package l

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.SPDataRequestV2Fragment

suspend fun finishDataRequest(message: SPMessage, fragment: SPDataRequestV2Fragment, buttonBinding: SpButtonBinding) {
    if (message.code == 200) {
        fragment.clearFields()
    }
    buttonBinding.hideLoading()
}
