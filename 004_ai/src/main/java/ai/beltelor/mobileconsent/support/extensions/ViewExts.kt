/*
 * Helpers that set visibility, color and content on the SDK's view-binding widgets. The suspend
 * image loader calls ImageUtils in the caller's coroutine context and switches to Dispatchers.Main
 * only to update the two image views, one SVG-capable and one plain. The remaining helpers change
 * views directly, so callers must already be on the main thread.
 */
package ai.beltelor.mobileconsent.support.extensions

import ai.beltelor.mobileconsent.databinding.SpBrandingBinding
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.databinding.SpImageBinding
import ai.beltelor.mobileconsent.support.ImageUtils
import ai.beltelor.mobileconsent.support.SPLogger

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The label is set to GONE rather than INVISIBLE, so it leaves the layout while loading;
 * hideLoading restores both views.
 */
internal fun SpButtonBinding.showLoading() {
    progressBar.visibility = View.VISIBLE
    tvLabel.visibility = View.GONE
}

internal fun SpButtonBinding.hideLoading() {
    progressBar.visibility = View.GONE
    tvLabel.visibility = View.VISIBLE
}

/**
 * One alpha value is applied to the icon and the label so the checkbox fades as a single unit.
 */
internal fun SpCheckboxBinding.alpha(alpha: Float) {
    ivCheck.alpha = alpha
    tvLabel.alpha = alpha
}

internal fun SpCheckboxBinding.tint(@ColorInt color: Int) {
    // The single-argument ImageView.setColorFilter tints the icon with SRC_ATOP, matching the
    // label text color.
    ivCheck.setColorFilter(color)
    tvLabel.setTextColor(color)
}

internal suspend fun SpImageBinding.loadImage(
    imageUrl: String,
    @DrawableRes fallback: Int? = null
) {
    try {
        SPLogger.d(tag = "SPImageBinding", msg = "loadImage($imageUrl)")

        // The result splits into the saved file and a flag telling whether it is SVG; it is
        // unpacked below on the main thread.
        val result = ImageUtils.downloadImage(
            context = root.context,
            fileName = "1234.svg",
            imageUrl = imageUrl
        )
        withContext(Dispatchers.Main) {
            // Show the downloaded image in the view matching its format
            val (file, isSvg) = result
            // Exactly one image view is left visible, so an image shown earlier in the other view
            // does not remain on screen.
            if (isSvg) {
                imageView.visibility = View.GONE
                svgImageView.visibility = View.VISIBLE
                svgImageView.setImageURI(Uri.fromFile(file))
            } else {
                svgImageView.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                imageView.setImageURI(Uri.fromFile(file))
            }
        }
    } catch (e: java.lang.Exception) {
        // Any exception from logging, downloading or displaying ends up here; with no fallback,
        // both views keep their previous state.
        SPLogger.e(tag = "SPImageBinding", msg = "loadImage($imageUrl)=>error", error = e)
        if (fallback != null) {
            svgImageView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(fallback)
        }
    }
}

/**
 * Hiding the branding skips any color work. A null textColor keeps the layout's colors, and
 * Color.parseColor throws IllegalArgumentException for a string it cannot read.
 */
internal fun SpBrandingBinding.init(removeBranding: Boolean, textColor: String?) {
    if (removeBranding) {
        root.visibility = View.GONE
    } else {
        root.visibility = View.VISIBLE

        textColor?.run {
            val color = Color.parseColor(this)
            tvBrandName.setTextColor(color)
            tvCraftedBy.setTextColor(color)
        }
    }
}

/**
 * VISIBLE becomes GONE. Any other state, including INVISIBLE, becomes VISIBLE, so two calls do not
 * always return a view to its original state.
 */
fun View.toggleGoneVisibility() {
    if (visibility == View.VISIBLE) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

// Function to apply custom colors to the Switch
internal fun SwitchCompat.style(
    checkedThumbColor: Int,
    checkedTrackColor: Int,
    uncheckedThumbColor: Int,
    uncheckedTrackColor: Int
) {
    // Create color state list for thumb
    val thumbStates = arrayOf(
        intArrayOf(android.R.attr.state_checked),  // Checked state
        intArrayOf(-android.R.attr.state_checked)  // Unchecked state
    )

    // Create thumb color state list
    val thumbColors = intArrayOf(
        checkedThumbColor,    // Color for checked
        uncheckedThumbColor,  // Color for unchecked
    )

    // Create color state list for track
    val trackStates = arrayOf(
        intArrayOf(android.R.attr.state_checked),  // Checked state
        intArrayOf(-android.R.attr.state_checked)  // Unchecked state
    )

    // Create track color state list
    val trackColors = intArrayOf(
        checkedTrackColor,    // Color for checked
        uncheckedTrackColor,  // Color for unchecked
    )

    // Apply colors to the switch
    thumbTintList = ColorStateList(thumbStates, thumbColors)
    // ColorStateList uses the first state set that matches, and each color is paired with the
    // state set at the same index. Adding a state therefore means adding a color at the same
    // position.
    trackTintList = ColorStateList(trackStates, trackColors)
}
