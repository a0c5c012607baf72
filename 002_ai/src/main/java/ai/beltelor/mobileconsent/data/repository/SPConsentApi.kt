/*
 * Retrofit declarations for the consent backend. Three GET calls fetch dynamic configuration, the
 * banner template and the BravoVel template, and two POSTs send consent choices and data requests.
 * Every call returns Call<String>, so the raw body text reaches the repository, which parses it
 * with Gson or org.json.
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

internal interface SPConsentApi {

    /**
     * Query names are sent verbatim; ClientSessionId carries the stored per-application device id.
     */
    @GET("mobileconsent/dynamic")
    @Headers("Accept: application/json")
    fun fetchMobileConfig(
        @Query("MobileApplicationId") applicationId: String,
        @Query("ClientSessionId") clientSessionId: String,
        @Query("DeviceManufacturer") deviceManufacturer: String,
        @Query("SDKVersion") spSDKVersion: String,
        @Query("OSVersion") osVersion: String
    ): Call<String>

    /**
     * Location receives the locale from the dynamic data, and Language the stored language.
     */
    @GET("mobilebanner/template/{applicationId}")
    @Headers("Accept: application/json")
    fun fetchConsentBannerData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String
    ): Call<String>

    @GET("mobilepreferencecenter/template/{applicationId}")
    @Headers("Accept: application/json")
    fun fetchBravoVelData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String
    ): Call<String>

    @POST("mobileconsent")
    @Headers("Accept: application/json")
    fun submitConsent(@Body consent: RequestBody): Call<String>

    @POST("datarequest/submit")
    @Headers("Accept: application/json")
    fun submitDataRequest(@Body requestBody: RequestBody): Call<String>
}
