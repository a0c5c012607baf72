package ai.beltelor.mobileconsent.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens links tapped in the legacy banner's consent message outside the banner, with whatever app
 * handles ACTION_VIEW.
 */
internal class ConsentWebViewClient(private val context: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link; ignore it.
        }
        // Returning true stops the WebView from loading the link itself.
        return true
    }
}
