package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.data.enums.SPBlockingMode
import ai.beltelor.mobileconsent.data.enums.SPTVMode
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex

/**
 * Configuration object containing default values and settings used throughout the SDK.
 */
object Config {
    // Environment Configuration
    internal val ENV = Env.fromKey("PROD")
    
    // Version Information
    const val BUILD_VERSION = "0.4.4"

    // Blocking Mode
    var BLOCKING_MODE: SPBlockingMode = SPBlockingMode.Auto

    // TV layout: Auto detects the device, Enabled/Disabled force it
    var TV_MODE: SPTVMode = SPTVMode.Auto

    // Input Fields
    // Background color for input fields
    val INPUT_FIELD_BACKGROUND_COLOR: String = 0x00000000.colorIntToHex(true)

    // UI Overlay Colors
    // Color for focus overlay
    val FOCUS_OVERLAY_COLOR: String = 0xFF000000.toInt().colorIntToHex(true)

    // Background color for links
    val LINK_BACKGROUND_COLOR: String = 0x00000000.colorIntToHex(true)
    
    // Color for link focus state
    val LINK_FOCUS_COLOR: String = 0xFF000000.toInt().colorIntToHex(true)

    // Alpha Values
    const val FOCUS_OVERLAY_COLOR_ALPHA = 0.05f         // 5% opacity for focus overlay
    /**
     * These fractions are kept apart from the colors above, whose ARGB ints already carry a fixed
     * alpha byte of 0xFF or 0x00, so opacity is tuned here rather than in the color.
     */
    const val LINK_FOCUS_OVERLAY_COLOR_ALPHA = 0.0786f  // 7.86% opacity for link focus overlay
}
