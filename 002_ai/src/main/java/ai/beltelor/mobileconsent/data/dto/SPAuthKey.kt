package ai.beltelor.mobileconsent.data.dto

import java.io.Serializable

/**
 * SPAuthKey holds the application keys used to authenticate the SDK with the intended application.
 *
 * **Params**
 * @property applicationId: Main Mobile App Application Id.
 * @property secondaryApplicationId: Alternate Mobile App Application Id.
 *
 */
class SPAuthKey(val applicationId: String, val secondaryApplicationId: String? = null) : Serializable {
    /**
     * Prints both ids. A missing secondary id appears as null.
     */
    override fun toString(): String {
        return "{applicationId: $applicationId, secondaryApplicationId: $secondaryApplicationId}"
    }
}
