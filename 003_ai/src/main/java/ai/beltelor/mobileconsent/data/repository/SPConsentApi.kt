/*
 * Retrofit declaration of the consent backend calls: dynamic mobile config, banner and
 * preference-center templates per application, consent and data-request submission, and raw image
 * download. Every JSON call returns Call<String>, so parsing into DTOs happens in the caller. POST
 * bodies arrive as ready-built RequestBody objects. Calls come back unexecuted, and the caller
 * chooses between execute and enqueue.
 */
package ai.beltelor.mobileconsent.data.repository

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface SPConsentApi {

    @Headers("Accept: application/json")
    @GET("mobileconsent/dynamic")
    fun fetchMobileConfig(
        @Query("MobileApplicationId") applicationId: String,
        @Query("ClientSessionId") clientSessionId: String,
        @Query("DeviceManufacturer") deviceManufacturer: String,
        @Query("SDKVersion") spSDKVersion: String,
        @Query("OSVersion") osVersion: String
    ): Call<String>

    @Headers("Accept: application/json")
    @POST("mobileconsent")
    fun submitConsent(@Body consent: RequestBody): Call<String>

    @Headers("Accept: application/json")
    @GET("mobilebanner/template/{applicationId}")
    fun fetchConsentBannerData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String
    ): Call<String>

    /**
     * This path carries a v2 segment, while the banner template path does not.
     */
    @Headers("Accept: application/json")
    @GET("mobilepreferencecenter/template/v2/{applicationId}")
    fun fetchBravoVelData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String
    ): Call<String>

    @Headers("Accept: application/json")
    @POST("mobile/datarequest/submit")
    fun submitDataRequest(@Body requestBody: RequestBody): Call<String>

    @Headers("Accept: application/json")
    @POST("dsar/submit")
    fun submitDataRequestV2(@Body requestBody: RequestBody): Call<String>

    @GET
    fun downloadImage(@Url url: String): Call<ResponseBody>
}
