/*
 * Lists the user's consent actions with the string keys used in JSON, and lets Gson convert them
 * both ways through the nested adapter, which passes reading on to fromKey.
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
@JsonAdapter(SPUserConsentActionType.Adapter::class)
public enum class SPUserConsentActionType(val key: String) {
    ACCEPT("Accept"),
    DECLINE("Decline"),
    CUSTOMIZE("Customize");

    internal class Adapter : JsonDeserializer<SPUserConsentActionType?>, JsonSerializer<SPUserConsentActionType?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SPUserConsentActionType? = fromKey(json?.asString)

        /**
         * Writes the key, so CUSTOMIZE becomes "Customize"; with no serialization context the
         * result is null.
         */
        override fun serialize(
            src: SPUserConsentActionType?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = context?.serialize(src?.key)
    }

    internal companion object {
        /**
         * Unlike the status lookup, this accepts a null key and returns null for it, as it does
         * for any unmatched or differently cased string.
         */
        fun fromKey(key: String?): SPUserConsentActionType? = when (key) {
            ACCEPT.key -> ACCEPT
            DECLINE.key -> DECLINE
            CUSTOMIZE.key -> CUSTOMIZE
            else -> null
        }
    }
}
