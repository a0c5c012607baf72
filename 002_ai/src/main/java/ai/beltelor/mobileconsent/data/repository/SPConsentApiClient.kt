/*
 * Creates Retrofit clients for SPConsentApi with a scalars converter, so bodies stay plain
 * strings, and wraps JSON objects as request bodies.
 */
package ai.beltelor.mobileconsent.data.repository

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object SPConsentApiClient {

    /**
     * Builds a new OkHttpClient and Retrofit instance on every call; nothing is cached.
     */
    fun getClient(): SPConsentApi {
        val okHttpClient = OkHttpClient.Builder().build()
        return Retrofit.Builder().baseUrl("https://api-prod.consent.example/api/").addConverterFactory(ScalarsConverterFactory.create()).client(okHttpClient).build().create(SPConsentApi::class.java)
    }

    fun parseMediaType(type: String) : MediaType? {
        return MediaType.parse(type)
    }

    /**
     * The !! throws if the media type string cannot be parsed.
     */
    fun jsonToRequestBody(json: JSONObject, mediaType: String) : RequestBody {
        return RequestBody.create(parseMediaType(mediaType)!!, json.toString())
    }
}
