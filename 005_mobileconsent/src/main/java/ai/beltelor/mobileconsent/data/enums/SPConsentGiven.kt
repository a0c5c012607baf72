/*
 * Maps consent-given levels to their string keys and back, so Gson reads and writes each value as
 * its key through the nested adapter. The companion's fromKey is the shared lookup that
 * deserialization uses.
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
@JsonAdapter(SPConsentGiven.Adapter::class)
enum class SPConsentGiven(val key: String) {
    ALL("All"),
    PARTIAL("Partial"),
    NONE("None");

    internal class Adapter : JsonDeserializer<SPConsentGiven?>, JsonSerializer<SPConsentGiven?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SPConsentGiven? = fromKey(json?.asString)

        /**
         * Writes the key, so PARTIAL becomes the JSON string "Partial".
         */
        override fun serialize(
            src: SPConsentGiven?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = context?.serialize(src?.key)
    }

    internal companion object {
        /**
         * Keys must match exactly, including case: "Partial" gives PARTIAL, while "partial", an
         * unknown key or null gives null instead of throwing.
         */
        fun fromKey(key: String?): SPConsentGiven? = when (key) {
            ALL.key -> ALL
            PARTIAL.key -> PARTIAL
            NONE.key -> NONE
            else -> null
        }
    }
}
