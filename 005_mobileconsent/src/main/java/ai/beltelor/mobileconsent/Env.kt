package ai.beltelor.mobileconsent

/**
 * The environment the SDK is built for; Config.ENV holds it.
 */
internal enum class Env(val key: String) {
    PROD("PROD");

    companion object {
        /**
         * Exact, case-sensitive match; any other string returns null.
         */
        fun fromKey(key: String): Env? {
            return when (key) {
                PROD.key -> PROD
                else -> null
            }
        }
    }
}
