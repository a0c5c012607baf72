/*
 * Sends the user's consent choice for every category and its packages to the consent repository,
 * either as given or with everything switched off when deny is true. The payload is built from
 * copy() calls, each category getting a new package list. Only a 200 response updates consent
 * through ConsentAdapterHelper, fires events and closes the screen.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.consent_adapters.ConsentAdapterHelper
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun submitConsentLambda(
    translations: MutableList<SPCategoryTranslations>,
    center: SPBravoVel,
    deny: Boolean,
    binding: SpButtonBinding
) {
    val categories = mutableListOf<SPCategoryTranslations>()

    // Copy every category and its packages; when denying, everything is disabled
    translations.forEach {
        val packages = mutableListOf<SPMobilePackage>()
        // The new list is attached before it is filled, so packages added below appear on this
        // category.
        val category = it.copy(packages = packages)

        if (deny) category.enabled = false

        // A null package list on the source leaves the copied category with an empty list, not
        // null.
        it.packages?.forEach {
            val pkg = it.copy()
            if (deny) pkg.enabled = false
            packages.add(pkg)
        }

        categories.add(category)
    }

    val consentAction = SPConsentAction(categories)
    // The repository call runs on the caller's dispatcher. Only the UI steps below switch to Main.
    val response =
        DataFactory.consentRepository.submitConsentAction(
            consentAction,
            center.applicationId,
            deny
        )

    // Any other code leaves local consent, events and the screen unchanged; the loading state is
    // hidden and the server's message shown, so the user can try again.
    if (response.code == 200) {
        // The helper gets the original translations, not the built categories.
        if (deny) ConsentAdapterHelper.denyAll(translations)
        else ConsentAdapterHelper.custom(translations)

        // The action type is CUSTOMIZE for both deny and custom submissions. A missing client id
        // is sent as an empty string.
        SPConsentEventHandler.fireEvents(
            center.applicationId,
            DataFactory.consentRepository.getClientId(center.applicationId).data ?: "",
            SPUserConsentActionType.CUSTOMIZE,
            response
        )

        // Hiding the loading state and finishing touch views, so they must run on the main thread.
        withContext(Dispatchers.Main) {
            binding.hideLoading()
            center.finish()
        }
    } else withContext(Dispatchers.Main) {
        binding.hideLoading()
        Toast.makeText(center, response.msg, Toast.LENGTH_SHORT).show()
    }
}
