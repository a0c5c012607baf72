/*
 * Maps a granted or denied status to and from its lowercase key. Gson reads it through the
 * Deserializer, which calls fromKey.
 */
package ai.beltelor.mobileconsent.data.enums

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(SPConsentSignalStatus.Deserializer::class)
enum class SPConsentSignalStatus(val key: String) {
    GRANTED("granted"),
    DENIED("denied");
    class Deserializer: JsonDeserializer<SPConsentSignalStatus?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SPConsentSignalStatus? {
            return fromKey(json?.asString)
        }
    }
    companion object {
        fun fromKey(key: String?): SPConsentSignalStatus? {
            // Matching ignores case, so "Granted" gives GRANTED. Null, an empty string or any
            // other text gives null.
            return when (key?.lowercase()) {
                GRANTED.key -> GRANTED
                DENIED.key -> DENIED
                else -> null
            }
        }
    }
}
