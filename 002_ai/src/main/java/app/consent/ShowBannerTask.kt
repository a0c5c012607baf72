/*
 * Suspend function object that shows the banner with the stored context, app id and fetched
 * message. It ignores the scope and runs on the caller's dispatcher.
 */
package app.consent

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.ui.ConsentBanner

import android.content.Context

import kotlinx.coroutines.CoroutineScope

class ShowBannerTask(
	private val context: Context,
	private val appId: String,
	private val message: SPDataMessage<*>
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		ConsentBanner.show(context, appId, message)
	}
}
