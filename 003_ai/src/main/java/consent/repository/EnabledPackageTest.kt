/*
 * Applies the same isEnabled test as the other enabled-package predicates and is reachable only
 * through its lazily created shared instance.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

internal class EnabledPackageTest private constructor() : (SPMobilePackage) -> Boolean {
    override fun invoke(mobilePackage: SPMobilePackage) = mobilePackage.isEnabled

    companion object {
        val instance by lazy(LazyThreadSafetyMode.PUBLICATION) { EnabledPackageTest() }
    }
}
