/*
 * Makes the banner button config declare its label, text colour and loader tint as mutable
 * properties.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.configs

import ai.beltelor.mobileconsent.ui.common.button.SPButtonConfig

internal interface SPConsentBannerButtonConfig : SPButtonConfig {
    override var label: String
    override var textColor: String
    override var loaderTint: String
}
