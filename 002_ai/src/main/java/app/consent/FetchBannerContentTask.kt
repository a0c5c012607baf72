/*
 * Suspend function object that returns the banner content for its app id; it ignores the scope and
 * runs on the caller's dispatcher.
 */
package app.consent

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.ui.ConsentBanner

import kotlinx.coroutines.CoroutineScope

class FetchBannerContentTask(
	private val appId: String
) : suspend (CoroutineScope) -> SPDataMessage<*> {
	override suspend fun invoke(scope: CoroutineScope): SPDataMessage<*> =
		ConsentBanner.fetchConsentBannerContent(appId)
}
