/*
 * Public predicate that returns a package's isEnabled flag unchanged.
 */
package app.consent.init

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

object EnabledPackageFilter : (SPMobilePackage) -> Boolean {
    override fun invoke(pkg: SPMobilePackage): Boolean = pkg.isEnabled
}
