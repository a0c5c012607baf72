/*
 * Opens a package's privacy policy URL with an ACTION_VIEW intent started from the settings
 * fragment. Any exception from parsing or starting the activity is logged instead of propagated.
 */
package l

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.ui.preference_center.SPSettingsFragment
import android.content.Intent
import android.net.Uri
import app.consent.categories.LinkTapSource

/**
 * Implementing the function type lets an instance be passed directly wherever a (LinkTapSource,
 * SPMobilePackage) -> Unit callback is expected.
 */
class PrivacyPolicyLinkHandler(
    private val settingsFragment: SPSettingsFragment
) : (LinkTapSource, SPMobilePackage) -> Unit {

    override fun invoke(
        linkSource: LinkTapSource,
        spPackage: SPMobilePackage
    ) {
        try {
            settingsFragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(spPackage.privacyPolicyUrl)
                )
            )
        } catch (e: Exception) {
            SPLogger.e("SPSettingsFragment", "onLinkTap($spPackage)", e)
        }
    }
}
