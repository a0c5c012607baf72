/*
 * Integration config holding an API key, a secret and optional logging settings.
 */
package ai.beltelor.mobileconsent.data.dto

data class SPSingularConfig(
    val apiKey: String,
    val secret: String,
    val loggingEnabled: Boolean = false,
    val logLevel: Int? = null
) : SPIntegrationConfig()
