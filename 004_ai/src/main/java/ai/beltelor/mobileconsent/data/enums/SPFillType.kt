package ai.beltelor.mobileconsent.data.enums

enum class SPFillType(val key: String) {
    FILL("Fill"),
    STROKE("Stroke");

    companion object {
        // Used when a template gives no fill type it knows: a filled background.
        val DEFAULT = FILL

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
