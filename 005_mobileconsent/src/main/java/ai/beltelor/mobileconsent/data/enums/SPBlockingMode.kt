package ai.beltelor.mobileconsent.data.enums

import androidx.annotation.Keep

/**
 * Config.BLOCKING_MODE; with Auto, AdapterFactory creates the consent adapters itself.
 */
@Keep
enum class SPBlockingMode {
    Auto,
}
