/*
 * Defines the log levels and their lowercase JSON keys. Through @JsonAdapter, Gson reads and
 * writes the enum with the nested adapter, which converts through fromKey and key.
 */
package ai.beltelor.mobileconsent.cross_platform.support

import androidx.annotation.Keep

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter

import java.lang.reflect.Type

@JsonAdapter(SPLogType.Adapter::class)
@Keep
enum class SPLogType private constructor(val key: String) {

    DEBUG("debug"), INFO("info"), WARNING("warning"), ERROR("error");

    internal class Adapter: JsonDeserializer<SPLogType?>, JsonSerializer<SPLogType?> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SPLogType? {

            // A null element becomes the empty string, which matches no key, so the level
            // deserializes to null.
            val post = json?.asString ?: ""
            return SPLogType.fromKey(post)
        }


        /**
         * Writes the key string, so WARNING becomes "warning". The result is null when no context
         * is supplied.
         */
        override fun serialize(
            src: SPLogType?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = context?.serialize(src?.key)
    }


    companion object {
        /**
         * Matching is exact and case-sensitive: "info" gives INFO, while "Info" gives null.
         */
        fun fromKey(key: String) =
            when (key) {
                DEBUG.key -> DEBUG
                INFO.key -> INFO
                WARNING.key -> WARNING
                ERROR.key -> ERROR
                else -> null
            }
    }
}
