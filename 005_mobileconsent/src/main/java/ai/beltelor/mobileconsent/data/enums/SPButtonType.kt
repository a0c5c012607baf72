package ai.beltelor.mobileconsent.data.enums

/**
 * The type a template gives a banner button; only BUTTON is drawn as a button.
 */
enum class SPButtonType(val key: String) {
    BUTTON("Button");

    companion object {
        /**
         * Exact, case-sensitive match; a null or unknown key returns null.
         */
        fun parse(key: String?): SPButtonType? {
            return when (key) {
                BUTTON.key -> BUTTON
                else -> null
            }
        }
    }
}
