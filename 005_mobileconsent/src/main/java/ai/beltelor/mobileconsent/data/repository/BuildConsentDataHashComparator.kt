/*
 * Orders mobile packages by packageId, so the consent data hash is built from ids in a stable
 * order.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

internal class BuildConsentDataHashComparator<T: SPMobilePackage> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues(
            p0.packageId,
            p1.packageId
        )
    }
}
