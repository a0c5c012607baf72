package ai.beltelor.mobileconsent.data.enums

enum class SPCornerType {
    SHARP, SMOOTH;

    fun key(): String {
        return when (this) {
            SHARP -> "Sharp"
            SMOOTH -> "Smooth"
        }
    }
    companion object {
        // Used when a template gives no corner type it knows: sharp corners.
        val DEFAULT = SHARP

        fun parse(key: String): SPCornerType? {
            // "Round" is accepted as an alias for SMOOTH, but key() writes it back as "Smooth".
            return when (key) {
                "Round", "Smooth" -> SMOOTH
                "Sharp" -> SHARP
                else -> null
            }
        }
    }
}
