/*
 * Defines the three consent-collection states and their wire keys, with a Gson adapter that
 * converts between each state and its key string. Deserialization reads the element as a string
 * and resolves it through the companion's fromKey, and serialization writes the key back.
 */
package ai.beltelor.mobileconsent.data.enums

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@Keep
@JsonAdapter(SPConsentStatus.Adapter::class)
enum class SPConsentStatus(val key: String) {
    PENDING("Pending"),
    COLLECTED("Collected"),
    RECOLLECTION_REQUIRED("RecollectionRequired");

    class Adapter : JsonDeserializer<SPConsentStatus?>, JsonSerializer<SPConsentStatus?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SPConsentStatus? {
            // A missing element becomes an empty string, which matches no key, so fromKey returns
            // null.
            val key = json?.asString ?: ""
            return SPConsentStatus.fromKey(key)
        }

        override fun serialize(
            src: SPConsentStatus?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return context?.serialize(src?.key)
        }
    }

    companion object {
        /**
         * Takes a non-null key, and only the exact strings Pending, Collected and
         * RecollectionRequired resolve, so "recollectionRequired" gives null.
         */
        fun fromKey(key: String): SPConsentStatus? {
            return when (key) {
                PENDING.key -> PENDING
                COLLECTED.key -> COLLECTED
                RECOLLECTION_REQUIRED.key -> RECOLLECTION_REQUIRED
                else -> null
            }
        }
    }
}
