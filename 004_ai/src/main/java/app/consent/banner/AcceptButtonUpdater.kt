/*
 * Sets the label of the accept-all button on the banner sheet each time a category is toggled. It
 * is a function type, so CategoryAdapter can call it directly, and it reads the shared categories
 * list rather than the category it is passed.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding

class AcceptButtonUpdater(
    val response: SPConsentBannerApiResponse,
    val categories: List<SPCategoryTranslations>,
    val binding: SpConsentBannerSheetBinding
) : (SPCategoryTranslations) -> Unit {
    override fun invoke(category: SPCategoryTranslations) {
        if (response.template.settings.advancedBanner.not()) {
            // This is a count, not a flag. For example, one enabled category out of three gives 1,
            // so the save text is shown.
            val isAtLeastOneSelected = categories.count { it.isEnabled }
            if (isAtLeastOneSelected > 0) {
                binding.btAcceptAll.tvLabel.text =
                    response.template.translation.advancedSaveButtonText
            } else {
                binding.btAcceptAll.tvLabel.text = response.template.translation.acceptButtonText
            }
        } else {
            binding.btAcceptAll.tvLabel.text = response.template.translation.acceptButtonText
        }
    }
}
