/*
 * Holds a policy document as nullable HTML text and a nullable URL.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPHTMLContainer(
    @SerializedName("Html") val html: String?,
    @SerializedName("Url") val url: String?
) : Serializable
