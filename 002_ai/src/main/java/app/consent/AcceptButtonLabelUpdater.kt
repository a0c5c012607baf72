/*
 * Sets the banner sheet's accept button label from the template in the message and the checked
 * state of the shared category list; the category passed in is not read. The message data must be
 * an SPConsentBannerApiResponse, or the cast fails with a ClassCastException.
 */
package app.consent

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding

class AcceptButtonLabelUpdater(
	private val message: SPDataMessage<*>,
	private val categories: List<SPBravoVelTemplateCategoryTranslation>,
	private val binding: SpConsentBannerSheetBinding
) : (SPBravoVelTemplateCategoryTranslation) -> Unit {
	override fun invoke(category: SPBravoVelTemplateCategoryTranslation) {
		val template = (message.data as SPConsentBannerApiResponse).template
		if (!template.settings.advancedBanner) {
			// Advanced banners never reach this line. With categories [checked, unchecked], the
			// count is 1, so the save text is shown; with none checked, the count is 0 and the
			// accept text is shown.
			binding.btAcceptAll.tvLabel.text = if (categories.count { it.isChecked } > 0) template.translation.advancedSaveButtonText else template.translation.acceptButtonText
		} else {
			binding.btAcceptAll.tvLabel.text = template.translation.acceptButtonText
		}
	}
}
