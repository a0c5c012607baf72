/*
 * Handles a privacy-policy link tap for a mobile package by starting a view activity from the
 * settings fragment. The class is itself a (LinkTapSource, SPMobilePackage) -> Unit, so it can be
 * passed wherever such a callback is expected.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.ui.preference_center.SPSettingsFragment
import android.content.Intent
import android.net.Uri

/**
 * Opens a package's privacy-policy URL with a view intent; failures are logged.
 */
class PolicyLinkTapHandler(private val fragment: SPSettingsFragment) :
    (LinkTapSource, SPMobilePackage) -> Unit {
    override fun invoke(linkTapSource: LinkTapSource, mobilePackage: SPMobilePackage) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(mobilePackage.privacyPolicyUrl)
            )
            fragment.startActivity(intent)
        } catch (e: Exception) {
            SPLogger.e("SPSettingsFragment", "onLinkTap($mobilePackage)", e)
        }
    }
}
