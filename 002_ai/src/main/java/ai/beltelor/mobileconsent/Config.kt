/*
 * Compile-time constants: a sandbox flag, sandbox and production API base URLs, and the SDK build
 * version.
 */
package ai.beltelor.mobileconsent

object Config {
    const val SANDBOX = false
    const val SANDBOX_BASE_URL = "https://test.consent-provider.example/api/"
    const val PRODUCTION_BASE_URL = "https://api-prod.consent-provider.example/api/"
    const val BUILD_VERSION = "0.2.4-alpha"
}
