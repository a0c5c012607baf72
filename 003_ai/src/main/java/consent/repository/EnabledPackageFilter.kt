/*
 * Returns a package's isEnabled flag for use as a filter predicate. The private constructor makes
 * the lazy instance the only way in from outside.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

internal class EnabledPackageFilter private constructor() : (SPMobilePackage) -> Boolean {
    override fun invoke(mobilePackage: SPMobilePackage) = mobilePackage.isEnabled

    companion object {
        val instance by lazy(LazyThreadSafetyMode.PUBLICATION){ EnabledPackageFilter() }
    }
}
