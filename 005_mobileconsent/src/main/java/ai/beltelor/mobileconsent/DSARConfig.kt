package ai.beltelor.mobileconsent

/**
 * The marker color is an opaque hex RGB string with no alpha byte.
 */
object DSARConfig {
    /* default color for required indicator '*' */
    const val REQUIRED_INDICATOR_COLOR = "#FF0000"

    /* required indicator symbol for the request type section */
    const val REQUEST_TYPE_REQUIRED_INDICATOR = "*"
}
