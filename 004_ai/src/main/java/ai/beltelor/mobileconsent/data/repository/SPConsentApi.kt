/*
 * Declares the Retrofit endpoints the SDK calls: dynamic configuration, consent-mode
 * configuration, banner and preference-center templates, consent submission and data-request
 * submission. Every call returns the raw response body as a String, produced by the scalars
 * converter in SPConsentApiClient, so parsing is left to the caller. Relative paths resolve
 * against the client's base URL.
 */
package ai.beltelor.mobileconsent.data.repository

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface for SP Consent API.
 */
interface SPConsentApi {

    @Headers("Accept: application/json")
    @GET("mobileconsent/dynamic")
    fun fetchMobileConfig(
        @Query("MobileApplicationId") applicationId: String,
        @Query("ClientSessionId") clientSessionId: String,
        @Query("DeviceManufacturer") deviceManufacturer: String,
        @Query("SDKVersion") spSDKVersion: String,
        @Query("OSVersion") osVersion: String
    ): Call<String>

    /**
     * The absolute URL makes Retrofit ignore the base URL for this call; applicationId "app1"
     * requests the file app1.json on that host.
     */
    @Headers("Accept: application/json")
    @GET("https://cdn.consent-sdk.example/mobile-config/{applicationId}.json")
    fun fetchConsentModeConfig(@Path("applicationId") applicationId: String): Call<String>

    @Headers("Accept: application/json")
    @GET("mobilebanner/template/{applicationId}")
    fun fetchConsentBannerData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String
    ): Call<String>

    @Headers("Accept: application/json")
    @GET("mobilepreferencecenter/template/{applicationId}")
    fun fetchBravoVelData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String,
    ): Call<String>

    /**
     * The JSON and media type of the body are set by the caller, as jsonToRequestBody does.
     */
    @Headers("Accept: application/json")
    @POST("mobileconsent")
    fun submitConsent(
        @Body consent: RequestBody
    ): Call<String>

    @Headers("Accept: application/json")
    @POST("mobile/datarequest/submit")
    fun submitDataRequest(@Body requestBody: RequestBody): Call<String>
}
