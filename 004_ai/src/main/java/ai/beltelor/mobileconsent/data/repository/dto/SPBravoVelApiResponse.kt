/*
 * Carries a parsed JSON response: a template, optional privacy and cookie policy containers, and
 * the business name.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPBravoVelApiResponse(
    @SerializedName("template") val template: SPBravoVelTemplate,
    @SerializedName("pp") val privacyPolicy: SPHTMLContainer?,
    @SerializedName("cp") val cookiePolicy: SPHTMLContainer?,
    @SerializedName("businessName") val businessName: String,
    @Expose(serialize = false, deserialize = false) val translation: SPTemplateTranslation = SPTemplateTranslation.blank()
) : Serializable
