/*
 * Supplier returning the data factory's consent repository, typed as Any.
 */
package consent.engine

import ai.beltelor.mobileconsent.data.DataFactory

internal object ConsentRepositoryProvider : () -> Any? {
    override fun invoke(): Any? =
        DataFactory.consentRepository
}
