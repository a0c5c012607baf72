package ai.beltelor.mobileconsent.data.enums

/**
 * The banner layout the template's "LayoutType" names; the key is the constant name.
 */
enum class SPConsentBannerLayoutType(val key: String) {
    BottomSheetMainGreen("BottomSheetMainGreen"),
    MiddleBanner("MiddleBanner");

    companion object {
        /**
         * Exact, case-sensitive match; a null or unknown key returns null.
         */
        fun fromKey(key: String?): SPConsentBannerLayoutType? {
            return when (key) {
                BottomSheetMainGreen.key -> BottomSheetMainGreen
                MiddleBanner.key -> MiddleBanner
                else -> null
            }
        }
    }
}
