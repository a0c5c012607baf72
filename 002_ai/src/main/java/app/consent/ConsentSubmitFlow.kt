/*
 * Submits consent on IO through ConsentSubmitter, then passes the returned message to
 * ConsentActionHandler on Main. The dialog and button are therefore updated on the main thread.
 */
package app.consent

import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConsentSubmitFlow(
    consentItems: ArrayList<Any>,
    reject: Boolean,
    clientId: String,
    dialog: BottomSheetDialog,
    binding: SpButtonBinding
) {
    val message = withContext(Dispatchers.IO) {
        ConsentSubmitter(consentItems, reject, clientId)
    }
    withContext(Dispatchers.Main) {
        ConsentActionHandler(message, dialog, clientId, reject, binding)
    }
}
