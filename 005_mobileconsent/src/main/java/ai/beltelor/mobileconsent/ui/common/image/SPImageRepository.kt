/*
 * Downloads imageUrl through the consent API client and buffers the body in memory so it can be
 * decoded twice. The content type picks the decoder: SVG or XML goes to AndroidSVG and anything
 * else goes to BitmapFactory. On failure it returns the fallback id when one is given, and
 * otherwise rewinds the buffer and decodes it as a plain bitmap.
 */
package ai.beltelor.mobileconsent.ui.common.image

import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.support.SPLogger
import com.caverock.androidsvg.SVG
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.BaseRepository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

import java.io.InputStream

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SPImageRepository(
    private val imageUrl: String,
    private val fallback: Int? = null
) : BaseRepository<BaseContract.Config>(BaseContract.Config.stub), SPImageContract.Repository {

    override suspend fun downloadImage(): ImageResult {
        return withContext(Dispatchers.IO) {
            val consentApiClient = SPConsentApiClient
            // execute() blocks the thread until the response arrives, and the enclosing
            // withContext keeps that wait on the IO dispatcher.
            val resp = consentApiClient.client.downloadImage(imageUrl).execute()
            var stream: InputStream? = null

            resp.body()?.let {
                stream = it.byteStream()
            }

            try {
                // Copying into a byte-array stream closes the network stream, and it lets the
                // later reset() rewind to the first byte.
                stream = stream?.use { s -> s.readBytes() }?.inputStream()
                val contentType = resp.body()?.contentType() ?: consentApiClient.parseMediaType("image/*")
                val contentTypeString = contentType.toString().lowercase()

                // A type of image/svg+xml matches on either substring.
                if (contentTypeString.contains("svg") || contentTypeString.contains("xml")) {
                    val svg = SVG.getFromInputStream(stream)
                    if (svg.documentWidth != -1f) {
                        // Sizes are rounded up, so a 120.4 x 48.2 document gets a 121 x 49 bitmap.
                        val bitmap = Bitmap.createBitmap(
                            ceil(svg.documentWidth.toDouble()).toInt(), 
                            ceil(svg.documentHeight.toDouble()).toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                        val bmpcanvas = Canvas(bitmap)
                        // The canvas is cleared to full transparency (alpha 0) before the SVG is
                        // drawn onto it.
                        bmpcanvas.drawARGB(0, 255, 255, 255)
                        svg.renderToCanvas(bmpcanvas)
                        ImageResult.Svg(bitmap)
                    } else {
                        throw Exception("Invalid SVG: documentWidth not set")
                    }
                } else {
                    val bitmap = BitmapFactory.decodeStream(stream)
                    ImageResult.Normal(bitmap!!)
                }
            } catch (e: Exception) {
                SPLogger.e("ImageRepositoryImpl", "downloadImage($imageUrl, $fallback)", e)
                if (fallback != null) {
                    ImageResult.Fallback(fallback)
                } else {
                    stream?.reset()
                    val bitmap = BitmapFactory.decodeStream(stream)
                    ImageResult.Normal(bitmap!!)
                }
            }
        }
    }
}
