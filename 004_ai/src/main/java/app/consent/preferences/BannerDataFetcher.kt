/*
 * Suspends while the shared consent repository fetches consent banner data for the activity's
 * applicationId, and returns that result unchanged.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

suspend fun BannerDataFetcher(
    activity: SPBravoVel
) = DataFactory.consentRepository.getConsentBannerData(activity.applicationId)
