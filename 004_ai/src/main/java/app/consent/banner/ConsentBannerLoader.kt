/*
 * Submits consent for the given packages and application id on the IO dispatcher, then passes the
 * returned message to a handler on the main dispatcher, along with the dialog, flags and button
 * binding. The two steps run in strict sequence, so the handler is built only after submit returns
 * and always receives the finished message.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConsentBannerLoader(
    repository: ConsentRepository,
    packages: List<SPCategoryTranslations>,
    showFullDetails: Boolean,
    applicationId: String,
    dialog: BottomSheetDialog,
    isDetailed: Boolean,
    buttonBinding: SpButtonBinding
) {
    val message: SPDataMessage<List<SPConsentData>> = withContext(Dispatchers.IO) {
        ConsentSubmitter(repository, packages, applicationId, showFullDetails).submit()
    }
    withContext(Dispatchers.Main) {
        ConsentActionHandler(
            message,
            dialog,
            showFullDetails,
            packages,
            isDetailed,
            applicationId,
            buttonBinding
        ).handle()
    }
}
