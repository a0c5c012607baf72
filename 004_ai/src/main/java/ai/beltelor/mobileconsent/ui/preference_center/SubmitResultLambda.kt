/*
 * Handles the reply to a data request submission as a suspend function value that runs in a
 * coroutine scope. invoke chooses a toast text from the form and the SPMessage, clears the form
 * fields on success and then ends the button's loading state.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class SubmitResultLambda(
    val message: SPMessage,
    val center: SPBravoVel,
    val form: SPDataRequestForm,
    val binding: SpButtonBinding
) : suspend (CoroutineScope) -> Unit {
    // Shows the result of a data request submission and stops the button's loading state
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, code 200 with verificationEnabled shows emailSentMessage; if that text is
        // empty, or the code is anything other than 200, message.msg is shown instead.
        var text: CharSequence = ""

        if (message.code == 200) {
            center.dataRequestFragment?.clearFields()

            text = if (form.verificationEnabled)
                form.fields.emailSentMessage
            else form.fields.thankYouText

        }

        if (text.isEmpty()) {
            text = message.msg
        }

        // center serves as the Context for the toast.
        Toast.makeText(center, text, Toast.LENGTH_SHORT).show()

        binding.hideLoading()
    }
}
