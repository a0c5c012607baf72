/*
 * Runs the logo load for the banner sheet on the IO dispatcher and suspends the caller until it
 * finishes. A fresh LogoLoader is made for each call.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoLoadTask(
    private val binding: SpConsentBannerSheetBinding,
    private val response: SPConsentBannerApiResponse
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            LogoLoader(binding, response).load()
        }
    }
}
