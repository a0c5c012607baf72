/*
 * Finishes a consent submission on the UI side. It dismisses the bottom sheet only when the
 * message code is 200. Events fire and loading is hidden whatever the code.
 */
package app.consent

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import com.google.android.material.bottomsheet.BottomSheetDialog

fun ConsentActionHandler(
    message: SPDataMessage<*>,
    dialog: BottomSheetDialog,
    clientId: String,
    reject: Boolean,
    binding: SpButtonBinding
) {
    if (message.code == 200) dialog.dismiss()
    SPConsentEventHandler.fireEvents(
        clientId,
        DataFactory.consentRepository.getClientId(clientId).data ?: "",
        if (reject) SPUserConsentActionType.REJECT else SPUserConsentActionType.ACCEPT,
        message
    )
    binding.hideLoading()
}
