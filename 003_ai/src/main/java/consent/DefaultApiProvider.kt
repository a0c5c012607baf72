/*
 * The api provider ConsentRepositoryImpl uses unless another one is passed in: each call returns
 * the Retrofit api that SPConsentApiClient builds.
 */
package consent

import ai.beltelor.mobileconsent.data.repository.SPConsentApi
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient

internal object DefaultApiProvider : () -> SPConsentApi {
    override fun invoke(): SPConsentApi = SPConsentApiClient.client
}
