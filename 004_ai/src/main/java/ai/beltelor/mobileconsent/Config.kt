/*
 * Compile-time constants for the build tag, the sandbox and production API base URLs, a SANDBOX
 * switch set to false, and the mobile config location.
 */
package ai.beltelor.mobileconsent

object Config {
    const val BUILD_VERSION = "compat-0.2.9-beta"

    const val SANDBOX = false
    const val SANDBOX_BASE_URL = "https://test.consent-vendor.example/api/"
    const val PRODUCTION_BASE_URL = "https://api-prod.consent-vendor.example/api/"

    const val APP_CONFIG_URL = "https://cdn.consent-vendor.example/mobile-config/"

}
