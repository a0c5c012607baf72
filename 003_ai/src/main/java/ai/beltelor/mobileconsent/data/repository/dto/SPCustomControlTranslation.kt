/*
 * Holds a custom control's label, placeholder and options as nullable backing fields, with
 * accessors that default to empty values. A mutable selectedOptions set is added for choices.
 * @JsonAdapter makes Gson build instances through Adapter instead of reflection. Adapter reads the
 * three keys by hand, keeps Options only when it is a JSON array and otherwise passes null.
 * Because of this, selectedOptions is never filled from JSON.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Type

@JsonAdapter(SPCustomControlTranslation.Adapter::class)
class SPCustomControlTranslation(
    @SerializedName("Label") private val _label: String?,
    @SerializedName("Placeholder") private val _placeholder: String?,
    @SerializedName("Options") private val _options: List<String>?
) :
    Serializable {

    /**
     * This is not a constructor parameter, so every new instance, including ones from Adapter,
     * starts with an empty set.
     */
    val selectedOptions: HashSet<String> = HashSet()

    val label: String
        get() = _label ?: ""
    
    val placeholder: String
        get() = _placeholder ?: ""
    
    val options: List<String>
        get() = _options ?: listOf()

    class Adapter : JsonDeserializer<SPCustomControlTranslation> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SPCustomControlTranslation? {
            // A missing Label becomes an empty string here, while a missing Placeholder stays
            // null. Both still read as an empty string through their accessors.
            val label = json?.asJsonObject?.get("Label")?.takeUnless { it.isJsonNull }?.asString ?: ""
            val placeholder: String? = json?.asJsonObject?.get("Placeholder")?.takeUnless { it.isJsonNull }?.asString
            val optionsJsonElement: JsonElement? = json?.asJsonObject?.get("Options")
            val options: List<String>? =
                if (optionsJsonElement != null && optionsJsonElement.isJsonArray) {
                    val optionsList = ArrayList<String>()
                    optionsJsonElement.asJsonArray.forEach {
                        it.takeUnless { element -> element.isJsonNull }?.asString?.let { option -> optionsList.add(option) }
                    }
                    optionsList
                } else null

            return SPCustomControlTranslation(label, placeholder, options)
        }
    }
}
