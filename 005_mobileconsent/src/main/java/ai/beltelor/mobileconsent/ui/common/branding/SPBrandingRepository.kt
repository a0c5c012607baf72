/*
 * Branding repository that keeps the config through the base class and returns a fixed branding
 * link.
 */
package ai.beltelor.mobileconsent.ui.common.branding

import ai.beltelor.mobileconsent.support.mvp.BaseRepository
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract.Repository

class SPBrandingRepository(config: SPBrandingConfig) : BaseRepository<SPBrandingConfig>(config), Repository {
    override val brandingLink: String
        get() = "https://vendor.example"
}
