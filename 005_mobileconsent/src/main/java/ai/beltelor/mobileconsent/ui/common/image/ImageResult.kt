/*
 * Outcome of an image load: a decoded bitmap, an SVG rendered to a bitmap, or a fallback resource
 * id.
 */
package ai.beltelor.mobileconsent.ui.common.image

import android.graphics.Bitmap

sealed class ImageResult {
    data class Normal(val bitmap: Bitmap) : ImageResult()
    data class Svg(val bitmap: Bitmap) : ImageResult()
    data class Fallback(val resId: Int) : ImageResult()
}
