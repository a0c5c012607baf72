/*
 * Names each consent category twice, once as a mobile name and once as a backend key, and maps
 * either form back to an entry. Gson reads any field of this type through the Deserializer, which
 * passes the JSON string to find, so an unknown or missing name becomes null instead of failing.
 */
package ai.beltelor.mobileconsent.data.enums

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(SPCategoryType.Deserializer::class)
enum class SPCategoryType(val mobileType: String, val backendType: String) {
    Essential("Essential", "essential"),
    SocialMedia("SocialMedia", "social_media"),
    Advertising("Advertising", "advertising"),
    Analytics("Analytics", "site_analytics"),
    CustomerInteraction("CustomerInteraction", "customer_interaction"),
    AudioVideoPlayer("AudioVideoPlayer", "audio_video_player"),
    Unclassified("Unclassified", "unclassified");

    /**
     * Shows both names, for example "Analytics (site_analytics)".
     */
    override fun toString(): String = "$mobileType ($backendType)"

    companion object {
        /**
         * For example, "SITE_ANALYTICS" matches the backend key of Analytics and "socialmedia"
         * matches the mobile name of SocialMedia. A null argument matches no entry, so the result
         * is null.
         */
        fun find(nameOrKey: String?): SPCategoryType? {
            // Matches either the mobile or the backend name, ignoring case
            return values().firstOrNull {
                it.mobileType.equals(nameOrKey, true) || it.backendType.equals(nameOrKey, true)
            }
        }
    }

    class Deserializer : JsonDeserializer<SPCategoryType?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SPCategoryType? {
            return find(json?.asString)
        }
    }
}
