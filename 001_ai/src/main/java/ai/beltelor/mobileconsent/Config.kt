package ai.beltelor.mobileconsent

/**
 * Global SDK configuration flags.
 *
 * @property SANDBOX Whether to use the sandbox environment instead of the production API.
 * @property SANDBOX_BASE_URL The sandbox API base URL.
 * @property PRODUCTION_BASE_URL The production API base URL.
 * @property BUILD_VERSION The current SDK build version.
 */
internal object Config {
    const val SANDBOX = false
    const val SANDBOX_BASE_URL = "https://test.consent-sdk.example/api/"
    const val PRODUCTION_BASE_URL = "https://api-prod.consent-sdk.example/api/"

    /**
     * BUILD_VERSION is part of both the encrypted prefs file name and its master key alias, so
     * changing it starts with empty stored data.
     */
    const val BUILD_VERSION = "0.2.5-beta"
}
