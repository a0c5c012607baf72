/*
 * Gson-mapped custom form control with an input type, a required flag and an optional translation.
 * Callers can test hasTranslation, while translation always returns a value.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPInputType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SPCustomControl(
    @SerializedName("InputType") val inputType: SPInputType,
    @SerializedName("Required") val required: Boolean,
    @SerializedName("Translation") private val _translation: SPCustomControlTranslation?
) :
    Serializable {

    val hasTranslation: Boolean
        get() = _translation != null

    /**
     * When no translation was parsed, each read builds a new empty instance, so anything added to
     * its selectedOptions is not kept.
     */
    val translation: SPCustomControlTranslation
        get() = _translation
            ?: SPCustomControlTranslation("", null, null)
}
