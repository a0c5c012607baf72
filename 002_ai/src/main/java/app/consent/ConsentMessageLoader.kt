/*
 * Fetches banner content on the IO dispatcher, then shows it on the Main dispatcher once fetching
 * finishes.
 */
package app.consent

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConsentMessageLoader(clientId: String, context: Context) {
    val message = withContext(Dispatchers.IO) {
        FetchBannerContentTask(clientId)(this)
    }
    withContext(Dispatchers.Main) {
        ShowBannerTask(context, clientId, message)(this)
    }
}
