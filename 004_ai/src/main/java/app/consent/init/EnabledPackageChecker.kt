/*
 * Predicate that passes a package only when its isEnabled flag is true.
 */
package app.consent.init

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

internal object EnabledPackageChecker : (SPMobilePackage) -> Boolean {
    override fun invoke(pkg: SPMobilePackage): Boolean = pkg.isEnabled
}
