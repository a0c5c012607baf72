/*
 * Tests a package's isEnabled flag. Under PUBLICATION mode, racing first reads of instance may
 * build extras, yet all callers get the same one.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

internal class EnabledPackageCheck private constructor() : (SPMobilePackage) -> Boolean {
    override fun invoke(mobilePackage: SPMobilePackage) = mobilePackage.isEnabled

    companion object {
        val instance by lazy(LazyThreadSafetyMode.PUBLICATION){ EnabledPackageCheck() }
    }
}
