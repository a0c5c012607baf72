/*
 * Loads the template logo into the sheet's logo view, with a placeholder drawable.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.extensions.loadImage

class LogoLoader(
    private val binding: SpConsentBannerSheetBinding,
    private val response: SPConsentBannerApiResponse
) {
    suspend fun load() {
        try {
            // A null logo URL is passed as an empty string.
            binding.ivLogo.loadImage(
                response.template.logoUrl ?: "",
                R.drawable.sp_placeholder
            )
        } catch (e: Exception) {
            SPLogger.e("ConsentBanner", "Error loading logo image: ${e.message}")
        }
    }
}
