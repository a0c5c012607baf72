/*
 * Tracks whether consent is pending, collected or must be collected again.
 */
package ai.beltelor.mobileconsent.data.enums

enum class SPConsentStatus(val key: String) {
    PENDING("Pending"),
    COLLECTED("Collected"),
    RECOLLECTION_REQUIRED("RecollectionRequired");

    companion object {
        fun fromKey(key: String): SPConsentStatus? {
            // Matches exactly, so the lowercase "collected" gives null.
            return when(key) {
                PENDING.key -> PENDING
                COLLECTED.key -> COLLECTED
                RECOLLECTION_REQUIRED.key -> RECOLLECTION_REQUIRED
                else -> null
            }
        }
    }
}
