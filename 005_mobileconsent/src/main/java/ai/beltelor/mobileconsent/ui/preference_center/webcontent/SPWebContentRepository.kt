/*
 * Repository that keeps the web-content config through BaseRepository and answers client-id
 * lookups by delegating to the consent repository from DataFactory.
 */
package ai.beltelor.mobileconsent.ui.preference_center.webcontent

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.support.mvp.BaseRepository

class SPWebContentRepository(
    config: SPWebContentConfig
) : BaseRepository<SPWebContentConfig>(config), SPWebContentContract.Repository {
    override fun getClientId(applicationId: String): SPDataMessage<String> {
        return DataFactory.consentRepository.getClientId(applicationId)
    }
}
