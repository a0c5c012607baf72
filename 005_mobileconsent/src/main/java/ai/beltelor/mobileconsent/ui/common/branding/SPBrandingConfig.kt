/*
 * Branding settings: focus styling, a flag that removes the branding, and a text color string.
 */
package ai.beltelor.mobileconsent.ui.common.branding

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig

interface SPBrandingConfig : BaseContract.Config, FocusableViewConfig {
    var removeBranding: Boolean
    var textColor: String
}
