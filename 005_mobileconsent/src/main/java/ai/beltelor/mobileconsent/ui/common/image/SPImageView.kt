/*
 * Shows an ImageResult in one of two image views, makes that view visible and hides the other.
 */
package ai.beltelor.mobileconsent.ui.common.image

import ai.beltelor.mobileconsent.databinding.SpImageBinding

import android.view.View

class SPImageView(
    private val binding: SpImageBinding
) : SPImageContract.View {

    override fun renderImage(result: ImageResult) {
        // The when covers every case of the sealed class, so any new ImageResult subtype needs its
        // own branch here.
        when (result) {
            is ImageResult.Normal -> {
                binding.svgImageView.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.setImageBitmap(result.bitmap)
            }
            is ImageResult.Svg -> {
                binding.imageView.visibility = View.GONE
                binding.svgImageView.visibility = View.VISIBLE
                binding.svgImageView.setImageBitmap(result.bitmap)
            }
            is ImageResult.Fallback -> {
                binding.imageView.visibility = View.GONE
                binding.svgImageView.visibility = View.VISIBLE
                binding.svgImageView.setImageResource(result.resId)
            }
        }
    }
}
