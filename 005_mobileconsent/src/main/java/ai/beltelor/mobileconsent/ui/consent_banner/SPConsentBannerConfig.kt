/*
 * Supplies the application id that the banner repository works with.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.support.mvp.BaseContract

interface SPConsentBannerConfig : BaseContract.Config {
    val applicationId: String
}
