/*
 * Downloads an image on the IO dispatcher and turns it into a Bitmap, choosing the decoder from
 * the response content type. SVG or XML responses go to decodeSVG, which rasterizes at the
 * document's own size; all other types go to BitmapFactory. Exceptions raised while decoding are
 * logged and rethrown, and the response bodies are closed once decoding ends, whether or not it
 * succeeded.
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

internal object ImageUtils {

    /**
     * The image client is built from ImageClientProvider on first use and reused for every later
     * download.
     */
    private val clientLazy = lazy(ImageClientProvider)

    suspend fun downloadImage(
        context: Context,
        fileName: String,
        imageUrl: String
    ): Pair<ImageType, Bitmap> {

        // execute() performs the request synchronously, so the whole body runs on Dispatchers.IO
        // to keep it off the caller's thread.
        return withContext(Dispatchers.IO) {

            val response = clientLazy.value.getImage(imageUrl).execute()

            val responseBody = response.body()

            val stream = responseBody?.byteStream()
            try {
                val contentType =
                    responseBody?.contentType() ?: SPConsentApiClient.parseMediaType("image/*")
                val contentTypeString = contentType.toString().lowercase()

                // This is a substring match, so image/svg+xml matches on svg, and text/xml or
                // application/xml match on xml.
                if (contentTypeString.contains("svg") || contentTypeString.contains("xml")) {
                    return@withContext decodeSVG(stream)
                }

                return@withContext ImageType.OTHER to BitmapFactory.decodeStream(stream)
            } catch (e: Exception) {
                SPLogger.e(
                    "ImageUtils",
                    "ImageUtils.downloadImage($context, $fileName, $imageUrl)",
                    e,
                )
                throw e
            } finally {
                // The finally block runs after the decoder has read the stream, both on success
                // and after the rethrow, so the response is released either way.
                responseBody?.close()
                response.errorBody()?.close()
            }
            return@withContext ImageType.OTHER to BitmapFactory.decodeStream(stream)
        }

    }

    private fun decodeSVG(stream: InputStream?): Pair<ImageType, Bitmap> {
        val svg = SVG.getFromInputStream(stream)

        // A documentWidth of -1 means the SVG states no size to rasterize at, so an exception is
        // thrown. Fractional sizes are rounded up, so 24.5 by 10.2 gives a 25 by 11 bitmap.
        if (svg.documentWidth != -1f) {
            val newBM = Bitmap.createBitmap(
                ceil(svg.documentWidth.toDouble()).toInt(),
                ceil(svg.documentHeight.toDouble()).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val bmcanvas = Canvas(newBM)
            bmcanvas.drawARGB(0, 255, 255, 255) // Clear canvas to fully transparent
            svg.renderToCanvas(bmcanvas)
            return ImageType.SVG to newBM
        } else {
            throw Exception("svg.documentWidth != -1f")
        }
    }
}
