/*
 * Holds process-wide SDK settings: the environment resolved from a fixed key, the version string,
 * the blocking mode, and colours converted through colorIntToHex with alpha values for focus
 * overlays.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.data.enums.SPBlockingMode
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import android.graphics.Color

internal object Config {

    internal val ENV = Env.fromKey("PROD")
    const val BUILD_VERSION = "0.4.5"
    /**
     * Mutable and global, so a change here is seen by every later reader.
     */
    var BLOCKING_MODE = SPBlockingMode.Auto


    val INPUT_FIELD_BACKGROUND_COLOR = colorIntToHex(0, true)

    val FOCUS_OVERLAY_COLOR = colorIntToHex(Color.BLACK, true)

    val LINK_BACKGROUND_COLOR = colorIntToHex(0, true)

    val LINK_FOCUS_COLOR = colorIntToHex(Color.BLACK, true)

    const val FOCUS_OVERLAY_COLOR_ALPHA = 0.05f

    const val LINK_FOCUS_OVERLAY_COLOR_ALPHA = 0.0786f
}
