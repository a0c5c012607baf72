/*
 * Holds one decoded response that pairs a template with a business name and optional privacy and
 * cookie policy HTML.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal class SPBravoVelApiResponse(
    @SerializedName("template") val template: SPBravoVelTemplate,
    @SerializedName("pp") val privacyPolicy: SPHTMLContainer?,
    @SerializedName("cp") val cookiePolicy: SPHTMLContainer?,
    @SerializedName("businessName") val businessName: String
) : Serializable
