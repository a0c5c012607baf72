package app.consent

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.ui.ConsentBanner

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndShowBanner(
	private val context: Context
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// The id is read once, so the fetch and the show refer to the same application.
		val appId = DataFactory.getConsentRepository().spAuthKey.applicationId
		// Fetch the content in the background, then show the banner on the main thread
		val data = withContext(Dispatchers.IO) {
			ConsentBanner.fetchConsentBannerContent(appId)
		}
		// Showing the banner is UI work, so it switches to Main whatever dispatcher the caller
		// used.
		withContext(Dispatchers.Main) {
			ConsentBanner.show(context, appId, data)
		}
	}
}
