package ai.beltelor.mobileconsent.data.enums

import androidx.annotation.Keep

/**
 * Why stored consent has to be collected again. Prefs stores the key, so STRUCTURE_CHANGED is
 * written as "StructureChanged".
 */
@Keep
enum class SPConsentRecollectionReason(val key: String) {
    EXPIRED("Expired"),
    STRUCTURE_CHANGED("StructureChanged");

    companion object {
        /**
         * Exact, case-sensitive match; any other string returns null.
         */
        fun fromKey(key: String): SPConsentRecollectionReason? {
            return when (key) {
                EXPIRED.key -> EXPIRED
                STRUCTURE_CHANGED.key -> STRUCTURE_CHANGED
                else -> null
            }
        }
    }
}
