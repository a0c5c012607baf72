/*
 * Builds the Retrofit implementation of SPConsentApi and turns JSONObject payloads into OkHttp
 * request bodies.
 */
package ai.beltelor.mobileconsent.data.repository

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Client for the SP Consent API.
 */
internal object SPConsentApiClient {

    /**
     * Each access builds a fresh OkHttpClient and Retrofit, so callers should keep the returned
     * api.
     */
    val client: SPConsentApi
        get() {
            val httpClient = OkHttpClient.Builder().build()

            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("mobileconsent.baseUrl") ?: "https://api-prod.consent-sdk.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient)
                .build()

            return retrofit.create(SPConsentApi::class.java)
        }

    fun parseMediaType(type: String): MediaType? {
        return type.toMediaTypeOrNull()
    }

    /**
     * The !! throws NullPointerException when mediaType is not parseable, e.g. "json" without a
     * type/subtype slash.
     */
    fun jsonToRequestBody(json: JSONObject, mediaType: String): RequestBody =
        RequestBody.create(parseMediaType(mediaType)!!, json.toString())
}
