package ai.beltelor.mobileconsent.ui.preference_center.webcontent

/**
 * Which policy a web-content tab shows.
 */
enum class SPWebContentType {
    COOKIE_POLICY,
    PRIVACY_POLICY
}
