/*
 * Builds a Retrofit client on a fixed base URL and returns its ImageService implementation.
 */
package ai.beltelor.mobileconsent.support

import retrofit2.Retrofit

internal object ImageClientFactory : () -> ImageService {
    override fun invoke(): ImageService = Retrofit.Builder().baseUrl("http://consent-sdk.example").build().create(ImageService::class.java)
}
