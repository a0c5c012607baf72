/*
 * Turns a hex color string, with or without a leading '#', into rgba() text with channels 0 to 255
 * and alpha 0 to 1.
 */
package ai.beltelor.mobileconsent.support.extensions

// Converts hex colors like #D6293E or #D6293EFF to 'rgba(...)'
fun String.hexToRgba(): String {
    val hex = this.removePrefix("#")
    val red: Int
    val green: Int
    val blue: Int
    val alpha: Float
    // Only 6 or 8 digits are parsed; any other length gives opaque black, e.g. "#FFF" yields
    // rgba(0,0,0,1.0).
    when (hex.length) {
        6 -> {
            alpha = 1.0f
            // Non-hex digits throw NumberFormatException here; "#D6293E" gives 214, 41, 62.
            red = hex.substring(0, 2).toInt(16)
            green = hex.substring(2, 4).toInt(16)
            blue = hex.substring(4, 6).toInt(16)
        }

        8 -> {
            red = hex.substring(0, 2).toInt(16)
            green = hex.substring(2, 4).toInt(16)
            blue = hex.substring(4, 6).toInt(16)
            // The alpha byte is scaled to 0..1, so "80" gives 128/255, about 0.502.
            alpha = hex.substring(6, 8).toInt(16) / 255f
        }

        else -> {
            alpha = 1.0f
            red = 0
            green = 0
            blue = 0
        }
    }
    return "rgba($red,$green,$blue,$alpha)"
}
