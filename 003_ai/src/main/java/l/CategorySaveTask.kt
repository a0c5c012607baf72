/*
 * Builds a submission copy of each consent category with every enabled flag resolved, submits the
 * copies through SubmitConsentActions, and then reports the result on the main thread through
 * showSaveResult. The original category objects are only read, never modified. The flag rule is
 * applied the same way to a category and to each of its packages.
 */
package l

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun SaveCategories(
    categoryTranslation: List<SPCategoryTranslations>,
    disableAll: Boolean,
    bravoVel: SPBravoVel,
    buttonBinding: SpButtonBinding
) {
    val consentActions = ArrayList<SPCategoryTranslations>()
    for (spCategoryTranslations in categoryTranslation) {
        val spPackages = ArrayList<SPMobilePackage>()
        // The copy is given a fresh package list that is filled below, so the original's packages
        // are never reused or changed.
        val consentAction = spCategoryTranslations.copy(packages = spPackages)
        // Essential categories always stay enabled; disableAll turns every other one off
        val categoryEnabled = if (spCategoryTranslations.isEssential) true
        else if (disableAll) false
        else spCategoryTranslations.isEnabled
        consentAction.isEnabled = categoryEnabled

        spCategoryTranslations.packages?.forEach { spPackage ->
            val consentPackage = spPackage.copy()
            // A package inherits its category's essential status. For example, with
            // disableAll=true a package under an essential category still ends up enabled, while
            // one under a non-essential category ends up disabled.
            val packageEnabled = if (spCategoryTranslations.isEssential) true
            else if (disableAll) false
            else spPackage.isEnabled
            consentPackage.isEnabled = packageEnabled
            spPackages.add(consentPackage)
        }
        consentActions.add(consentAction)
    }
    var dataMessage: SPDataMessage<List<SPConsentData>>
    // NonCancellable keeps the server call and the local consent update running to completion even
    // if the calling coroutine is cancelled partway through.
    withContext(NonCancellable) {
        dataMessage = SubmitConsentActions(
            consentActions,
            bravoVel,
            disableAll,
            categoryTranslation
        )
    }

    // showSaveResult works with the button binding, so it runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        showSaveResult(buttonBinding, dataMessage, bravoVel)
    }
}
