/*
 * Declares a Retrofit GET call that fetches a raw response body from any absolute URL.
 */
package ai.beltelor.mobileconsent.support

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

internal interface ImageService {

    @GET
    fun downloadImage(@Url url: String): Call<ResponseBody>
}
