/*
 * Retrofit interface whose one call fetches the raw body from any absolute URL.
 */
package ai.beltelor.mobileconsent.support

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

internal interface ImageApi {
    @GET
    fun fetchImage(@Url url: String): Call<ResponseBody>
}
