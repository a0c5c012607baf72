/*
 * Exposes DataFactory.consentRepository as a no-argument function typed Any?.
 */
package di

import ai.beltelor.mobileconsent.data.DataFactory

object ConsentRepositoryProvider : () -> Any? {
    override fun invoke(): Any? = DataFactory.consentRepository
}
