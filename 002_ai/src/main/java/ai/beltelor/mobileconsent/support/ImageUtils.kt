/*
 * Downloads an image over HTTP and turns it into a Bitmap, tagged with whether it came from SVG.
 * downloadImage runs on the IO dispatcher and fetches bytes through the lazily built Retrofit
 * client. It chooses SVG rendering or bitmap decoding from the response content type. On any
 * decode failure it retries a plain byte-array decode before rethrowing.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.support.androidsvg.SVG
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import java.io.InputStream
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

object ImageUtils {
    private val client by lazy {
        Retrofit.Builder().baseUrl("http://sdk.example").build().create(ImageApi::class.java)
    }

    private fun decodeSVG(stream: InputStream?): Pair<ImageType, Bitmap> {
        val svg = SVG.getFromInputStream(stream)
        // A width of -1 is treated as failure and thrown; otherwise ceil rounds fractional sizes
        // up, so a 10.2 by 4.5 document gives an 11 by 5 bitmap.
        if (svg.documentWidth != -1f) {
            val newBM = Bitmap.createBitmap(
                ceil(svg.documentWidth).toInt(),
                ceil(svg.documentHeight).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val bmcanvas = Canvas(newBM)

            // Clears the bitmap to fully transparent before drawing, so areas the SVG leaves
            // uncovered stay see-through.
            bmcanvas.drawARGB(0, 255, 255, 255)
            svg.renderToCanvas(bmcanvas)

            return ImageType.SVG to newBM
        } else {
            throw Exception("svg.documentWidth != -1f")
        }
    }

    suspend fun downloadImage(
        context: Context,
        fileName: String,
        imageUrl: String
    ): Pair<ImageType, Bitmap> {
        return withContext(Dispatchers.IO) {
            val resp = client.fetchImage(imageUrl).execute()
            resp.errorBody()?.close()
            // The body is read fully into memory and closed here, so the stream below reads from
            // this copy and the same bytes remain for the fallback decode.
            val bytes = resp.body()?.use { it.bytes() }
            val stream = bytes?.inputStream()
            try {
                val contentType =
                    (resp.body()?.contentType() ?: SPConsentApiClient.parseMediaType("image/*")).toString()
                        .lowercase()
                if (contentType.contains("svg") || contentType.contains("xml")) {
                    decodeSVG(stream)
                } else {
                    // try to decode as a bitmap
                    ImageType.OTHER to (BitmapFactory.decodeStream(stream) ?: throw Exception("image could not be decoded"))
                }
            } catch (e: Exception) {
                SPLogger.e("ImageUtils", "ImageUtils.downloadImage($context, $fileName, $imageUrl)", e)
                // Any failure, SVG errors included, falls back to decoding the raw bytes; if there
                // are no bytes or they still fail to decode, the original exception is rethrown.
                ImageType.OTHER to (bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: throw e)
            }
        }
    }
}
