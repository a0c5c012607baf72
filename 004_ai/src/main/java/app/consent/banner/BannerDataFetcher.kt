/*
 * Fetches the banner data for one banner id through the shared consent repository.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.DataFactory

class BannerDataFetcher(private val bannerId: String) {
    suspend fun fetch() = DataFactory.consentRepository.getConsentBannerData(bannerId)
}
