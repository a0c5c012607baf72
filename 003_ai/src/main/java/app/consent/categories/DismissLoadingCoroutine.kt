/*
 * Runs as a suspend function that hides the loading state on the given button binding and then
 * finishes the preference activity.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

@Suppress("FunctionName")
class DismissLoadingCoroutine(
    private val loadingViewBinding: SpButtonBinding,
    private val activity: SPBravoVel
) {
    suspend operator fun invoke() {
        loadingViewBinding.hideLoading()
        activity.finish()
    }
}
