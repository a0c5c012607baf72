/*
 * Compile-time flags marking name, email and request type as required and address, phone and
 * message as optional, with red as the required-field color.
 */
package ai.beltelor.mobileconsent

internal object DSARConfig {

    const val NAME_REQUIRED = true
    const val EMAIL_REQUIRED = true
    const val ADDRESS_REQUIRED = false
    const val PHONE_REQUIRED = false

    const val REQUEST_TYPE_REQUIRED = true
    const val MESSAGE_REQUIRED = false

    const val REQUIRED_FIELD_COLOR = android.graphics.Color.RED
}
