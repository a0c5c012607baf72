/*
 * The object itself implements the one-argument function type, so it can be passed straight to
 * filter on a package list.
 */
package app.consent.init

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

/**
 * Keeps only the enabled packages.
 */
internal object EnabledPackageSelector : (SPMobilePackage) -> Boolean {
    override fun invoke(pkg: SPMobilePackage): Boolean = pkg.isEnabled
}
