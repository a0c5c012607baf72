/*
 * Pairs each supported package with a Java class: Map for FirebaseAnalytics and GoogleAds,
 * primitive boolean for Singular.
 */
package ai.beltelor.mobileconsent.data.enums

internal enum class ConsentAdapterType(val pkg: SPSupportedPackage, val type: Class<*>) {
    FirebaseAnalytics(SPSupportedPackage.FIREBASE_ANALYTICS, Map::class.java),
    GoogleAds(SPSupportedPackage.GOOGLE_ADS, Map::class.java),
    Singular(SPSupportedPackage.SINGULAR, Boolean::class.javaPrimitiveType!!),
}
