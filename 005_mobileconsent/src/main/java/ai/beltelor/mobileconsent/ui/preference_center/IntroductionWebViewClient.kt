package ai.beltelor.mobileconsent.ui.preference_center

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens links tapped in the settings introduction outside the app instead of inside the WebView.
 */
class IntroductionWebViewClient(private val fragment: SPSettingsFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, request.url)
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link; ignore it.
        }
        // Returning true stops the WebView from loading the URL itself.
        return true
    }
}
