/*
 * Fetches an image through ImageUtils.client, buffers its bytes in memory and decodes them,
 * choosing SVG or bitmap decoding from the response content type and falling back to a plain
 * bitmap decode if that fails.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal class ImageDownloadTask(
    private val url: String,
    private val context: Context,
    private val label: String
) {
    suspend fun download(): Pair<ImageType, Bitmap> {
        val imageBody = ImageUtils.client.downloadImage(url).execute().body()
        // The body is read whole and closed, so the fallback below decodes from the start again.
        val inputStream = imageBody?.use { it.bytes() }?.inputStream()
        try {
            val mediaType = imageBody?.contentType() ?: SPConsentApiClient.parseMediaType("image/*")
            val type = mediaType.toString().lowercase()
            return when {
                "svg" in type || "xml" in type -> ImageUtils.decodeSVG(inputStream)
                else -> ImageType.OTHER to BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            // Any decode error is logged, and control falls through to the bitmap fallback.
            SPLogger.e("ImageUtils", "ImageUtils.downloadImage($context, $label, $url)", e)
        }
        inputStream?.reset()
        return ImageType.OTHER to BitmapFactory.decodeStream(inputStream)
    }
}
