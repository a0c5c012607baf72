package ai.beltelor.mobileconsent.data.enums

import support.packages.PackageClassLoader

/**
 * The third-party SDK packages the SDK can hand consent to. packageId is the id the package has in
 * the consent data; categoryType gives the consent signals the package maps to.
 */
enum class SPSupportedPackage(
    val packageId: String,
    val categoryType: SPCategoryType,
    val hasAutoConsentSupport: Boolean,
    private val googleConsentMode: Boolean
) {
    FIREBASE_ANALYTICS("firebase_analytics", SPCategoryType.Analytics, true, true),
    GOOGLE_ADS("google_ads", SPCategoryType.Advertising, true, true),
    SINGULAR("singular", SPCategoryType.Advertising, true, false),
    TENJIN("tenjin", SPCategoryType.Advertising, true, false),
    AIRBRIDGE("airbridge", SPCategoryType.Advertising, true, false);

    /**
     * The SDK's main class, looked up once; null when the SDK is not on the class path.
     */
    val packageClass: Class<*>? by lazy(PackageClassLoader(this))

    val isSdkAvailable: Boolean
        get() = packageClass != null

    fun shouldApplyGoogleConsentMode(): Boolean = googleConsentMode

    companion object {
        /**
         * Exact match on packageId; an unknown or null id returns null.
         */
        fun fromPackageId(packageId: String?): SPSupportedPackage? {
            return values().firstOrNull { it.packageId == packageId }
        }
    }
}
