/*
 * Tells explicit consent from implicit consent, each keyed by capitalized text. Gson reads it
 * through the Deserializer, which passes the raw string to fromKey.
 */
package ai.beltelor.mobileconsent.data.enums

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(SPConsentType.Deserializer::class)
enum class SPConsentType(val key: String) {
    EXPLICIT("Explicit"),
    IMPLICIT("Implicit");

    class Deserializer: JsonDeserializer<SPConsentType?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SPConsentType? {
            return SPConsentType.fromKey(json?.asString)
        }
    }
    companion object {
        fun fromKey(key: String?): SPConsentType? {
            // Unlike the signal enums, this match is case-sensitive: "Explicit" gives EXPLICIT,
            // but "explicit" or null gives null.
            return when(key) {
                EXPLICIT.key -> EXPLICIT
                IMPLICIT.key -> IMPLICIT
                else -> null
            }
        }
    }
}
