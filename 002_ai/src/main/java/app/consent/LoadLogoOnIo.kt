/*
 * Loads the template logo into the sheet's logo view, with the placeholder drawable passed along.
 * It switches to the IO dispatcher for the call and suspends until the call returns.
 */
package app.consent

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import ai.beltelor.mobileconsent.support.extensions.loadImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLogoOnIo(
	private val binding: SpConsentBannerSheetBinding,
	private val message: SPDataMessage<*>
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		withContext(Dispatchers.IO) {
			// The message data must be an SPConsentBannerApiResponse, or the cast throws a
			// ClassCastException.
			binding.ivLogo.loadImage((message.data as SPConsentBannerApiResponse).template.logoUrl, R.drawable.sp_placeholder)
		}
	}
}
