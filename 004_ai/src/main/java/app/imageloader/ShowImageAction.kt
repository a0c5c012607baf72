/*
 * Shows a decoded bitmap in whichever of the binding's two image views matches its type, and hides
 * the other view so only one is visible.
 */
package app.imageloader

import ai.beltelor.mobileconsent.databinding.SpImageBinding
import ai.beltelor.mobileconsent.support.ImageType
import android.graphics.Bitmap
import android.view.View

internal class ShowImageAction(
    val typeAndBitmap: Pair<ImageType, Bitmap>,
    val binding: SpImageBinding
) {

    fun show() {
        // Any type other than OTHER or SVG leaves both views and their visibility unchanged.
        when (typeAndBitmap.first) {

            ImageType.OTHER -> {
                binding.svgImageView.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.setImageBitmap(typeAndBitmap.second)
            }

            ImageType.SVG -> {
                binding.imageView.visibility = View.GONE
                binding.svgImageView.visibility = View.VISIBLE
                binding.svgImageView.setImageBitmap(typeAndBitmap.second)
            }


            else -> {/**Do Nothing*/
            }
        }
    }
}
