/*
 * Loads the banner content for a consent id. It renders the banner only when the code is 200 and
 * data is present; otherwise it shows the returned message as a short toast.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.ui.ConsentBanner
import android.content.Context
import android.widget.Toast

class ConsentResponseHandler(private val consentId: String, private val context: Context) {
    suspend fun handle() {
        val consentBanner = ConsentBanner.loadConsentContent(consentId)
        if (consentBanner.code == 200 && consentBanner.data != null) {
            ConsentBanner.renderUI(
                context,
                consentId,
                consentBanner.data as SPConsentBannerApiResponse
            )
        } else {
            Toast.makeText(context, consentBanner.msg, Toast.LENGTH_SHORT).show()
        }
    }
}
