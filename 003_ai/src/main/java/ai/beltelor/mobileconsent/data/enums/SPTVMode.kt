/*
 * Three-way Auto, Enabled or Disabled setting whose constant names @Keep protects from shrinking.
 */
package ai.beltelor.mobileconsent.data.enums

import androidx.annotation.Keep

@Keep
enum class SPTVMode {
    Auto,
    Enabled,
    Disabled,
}
