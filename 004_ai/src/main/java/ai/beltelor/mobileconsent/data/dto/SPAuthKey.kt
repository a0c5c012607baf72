/*
 * Serializable key with an application id, an optional secondary id, and integration configs that
 * default to empty.
 */
package ai.beltelor.mobileconsent.data.dto

import java.io.Serializable

class SPAuthKey(
        val applicationId: String,
        val secondaryApplicationId: String? = null,
        val integrationConfigs: List<SPIntegrationConfig> = emptyList()
) : Serializable {
    /**
     * Prints both ids but leaves out integrationConfigs.
     */
    override fun toString(): String {
        return "{applicationId: $applicationId, secondaryApplicationId: $secondaryApplicationId}"
    }
}
