/*
 * Suspends while the shared consent repository runs getBravoVelData for the activity's
 * applicationId, and returns that result unchanged.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

suspend fun PreferenceDataFetcher(
    activity: SPBravoVel
) = DataFactory.consentRepository.getBravoVelData(activity.applicationId)
