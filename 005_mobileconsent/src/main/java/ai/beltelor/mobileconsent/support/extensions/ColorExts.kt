package ai.beltelor.mobileconsent.support.extensions

import ai.beltelor.mobileconsent.support.SPLogger
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Adjusts the alpha of the current color.
 * @param alpha A Float value between 0.0f (transparent) to 1.0f (opaque).
 * @return An Int color with the specified alpha.
 */
@ColorInt
fun Int.withAlpha(alpha: Float): Int {
    // Out-of-range alpha is clamped, not rejected: 1.5f acts as 1.0f.
    val clampedAlpha = alpha.coerceIn(0f, 1f)
    // Truncates: 0.5f gives 127, not 128.
    val alphaInt = (clampedAlpha * 255).toInt()
    val r = Color.red(this)
    val g = Color.green(this)
    val b = Color.blue(this)
    // Keeps RGB and replaces any existing alpha.
    return Color.argb(alphaInt, r, g, b)
}

/**
 * Converts [Int] color to hex string.
 */
fun Int.colorIntToHex(includeAlpha: Boolean = false): String {
    return "#" + if (includeAlpha) {
        // Alpha comes first: 0x80FF0000 gives "#80FF0000".
        String.format("%08X", this)
    } else {
        // The mask drops alpha: 0x80FF0000 gives "#FF0000".
        String.format("%06X", 0xFFFFFF and this)
    }
}

/**
 * Converts [String] to [Int] color.
 *
 * @param fallback [Int] argb value to use as fallback.
 */
fun String.toColor(fallback: Int = Color.TRANSPARENT): Int {
    try {
        // Any parse failure, such as an unknown name or bad format, is logged and yields fallback.
        return Color.parseColor(this)
    } catch (e: Exception) {
        SPLogger.e("ColorExts", "Error parsing color from string '$this': ${e.message}")
    }
    return fallback
}
