/*
 * Describes the HTTP endpoints as a Retrofit interface, where each function only builds a Call and
 * nothing is sent until the caller executes or enqueues it. Relative paths resolve against the
 * base URL of the Retrofit instance. The JSON endpoints return the body as a raw String, so that
 * instance needs a converter that produces String.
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
        @Query("OSVersion") osVersion: String,
    ): Call<String>

    @Headers("Accept: application/json")
    @GET("mobilebanner/template/{applicationId}")
    fun fetchConsentBannerData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String,
    ): Call<String>

    @Headers("Accept: application/json")
    @GET("mobilepreferencecenter/template/{applicationId}")
    fun fetchBravoVelData(
        @Path("applicationId") applicationId: String,
        @Query("Language") language: String,
        @Query("Location") location: String,
    ): Call<String>

    @Headers("Accept: application/json")
    @POST("mobileconsent")
    fun submitConsent(
        @Body consent: RequestBody,
    ): Call<String>

    @Headers("Accept: application/json")
    @POST("mobile/datarequest/submit")
    fun submitDataRequest(@Body requestBody: RequestBody): Call<String>

    @GET
    fun downloadImage(@Url url: String): Call<ResponseBody>
}
