package ai.beltelor.mobileconsent.data.enums

internal enum class SPFillType(val key: String) {
    FILL("Fill"),
    STROKE("Stroke");

    companion object {
        fun parse(key: String): SPFillType? {
            // Exact, case-sensitive match; any other string returns null.
            return when(key) {
                FILL.key -> FILL
                STROKE.key -> STROKE
                else -> null
            }
        }
    }
}
