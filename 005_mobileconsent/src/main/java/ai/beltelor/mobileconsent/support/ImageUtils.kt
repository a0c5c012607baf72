/*
 * Rasterises SVG streams into bitmaps and runs image downloads on the IO dispatcher, with one
 * shared image client created on first use.
 */
package ai.beltelor.mobileconsent.support

import com.caverock.androidsvg.SVG

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.InputStream

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ImageUtils {
    internal val client: ImageService by lazy(ImageClientFactory)

    internal fun decodeSVG(stream: InputStream?): Pair<ImageType, Bitmap> {
        val svg = SVG.getFromInputStream(stream)
        // Only documents with a known width are drawn; otherwise an exception is thrown. Sizes
        // round up, so a width of 10.2 gives an 11-pixel bitmap.
        if(svg.documentWidth != -1f) {
            val newBM = Bitmap.createBitmap(
                ceil(svg.documentWidth.toDouble()).toInt(),
                ceil(svg.documentHeight.toDouble()).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val bmcanvas = Canvas(newBM)
            // The fill has alpha 0, so areas the SVG does not paint stay transparent.
            bmcanvas.drawARGB(0, 255, 255, 255)

            svg.renderToCanvas(bmcanvas)

            return ImageType.SVG to newBM
        } else {
            throw Exception("svg.documentWidth != -1f")
        }
    }

    suspend fun downloadImage(context: Context, fileName: String, imageUrl: String): Pair<ImageType, Bitmap> {
        return withContext(Dispatchers.IO) {
            // The download runs on an IO thread, so the caller's thread is not blocked.
            ImageDownloadTask(imageUrl, context, fileName).download()
        }
    }
}
