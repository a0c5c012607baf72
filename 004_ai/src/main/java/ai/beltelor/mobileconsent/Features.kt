/*
 * Compile-time switches; AdapterFactory checks each one's enabled flag before building that
 * integration's adapter.
 */
package ai.beltelor.mobileconsent

internal enum class Features(val enabled: Boolean) {

    GoogleConsentMode(true),
    FirebaseAnalytics(true),
    GoogleAds(false),
    Singular(false),
}
