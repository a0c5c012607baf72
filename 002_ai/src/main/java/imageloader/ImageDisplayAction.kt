/*
 * Puts a bitmap into one of the binding's two image views, chosen by its image type, and hides the
 * other view so only one shows.
 */
package imageloader

import ai.beltelor.mobileconsent.databinding.SpImageBinding
import ai.beltelor.mobileconsent.support.ImageType

import android.graphics.Bitmap
import android.view.View

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope

class ImageDisplayAction(
	private val imageAndBitmap: Pair<ImageType, Bitmap?>,
	private val binding: SpImageBinding
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// Any other type leaves both views as they were. A null bitmap clears the chosen view.
		when (imageAndBitmap.first) {
			ImageType.SVG -> {
				binding.imageView.visibility = View.GONE
				binding.svgImageView.visibility = View.VISIBLE
				binding.svgImageView.setImageBitmap(imageAndBitmap.second)
			}
			ImageType.IMAGE -> {
				binding.svgImageView.visibility = View.GONE
				binding.imageView.visibility = View.VISIBLE
				binding.imageView.setImageBitmap(imageAndBitmap.second)
			}
			else -> {}
		}
	}
}
