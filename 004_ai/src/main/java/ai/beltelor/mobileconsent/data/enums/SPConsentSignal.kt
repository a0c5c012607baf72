/*
 * Defines the four consent signals with their lowercase wire keys, and maps both JSON strings and
 * consent categories onto them. Gson reads fields of this type through the Deserializer, which
 * hands the raw string to fromKey, so unknown signals arrive as null.
 */
package ai.beltelor.mobileconsent.data.enums

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(SPConsentSignal.Deserializer::class)
enum class SPConsentSignal(val key: String) {
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage"),
    AD_USER_DATA("ad_user_data"),
    AD_PERSONALIZATION("ad_personalization");

    class Deserializer: JsonDeserializer<SPConsentSignal?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): SPConsentSignal? {
            return fromKey(json?.asString)
        }
    }
    companion object {
        fun fromKey(key: String?): SPConsentSignal? {
            // Lowercases the input before matching, so "AD_STORAGE" gives AD_STORAGE. Null or any
            // other text gives null.
            return when (key?.lowercase()) {
                AD_STORAGE.key -> AD_STORAGE
                ANALYTICS_STORAGE.key -> ANALYTICS_STORAGE
                AD_USER_DATA.key -> AD_USER_DATA
                AD_PERSONALIZATION.key -> AD_PERSONALIZATION
                else -> null
            }
        }
        /**
         * Function that takes in [SPCategoryType] and return which signals are related to it
         */
        fun fromCategory(spCategory: SPCategoryType): List<SPConsentSignal> {
            // Advertising maps to three signals and Analytics to one. Every other category,
            // Essential included, gets an empty list.
            return when (spCategory) {
                SPCategoryType.Advertising -> listOf(AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION)
                SPCategoryType.Analytics -> listOf(ANALYTICS_STORAGE)
                else -> listOf()
            }
        }
    }
}
