/*
 * Function object that returns DataFactory.consentRepository each time it is invoked, for callers
 * that expect a () -> ConsentRepository.
 */
package app.startup

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.repository.ConsentRepository

internal object ConsentRepositoryProvider: () -> ConsentRepository {

    override fun invoke() = DataFactory.consentRepository
}
