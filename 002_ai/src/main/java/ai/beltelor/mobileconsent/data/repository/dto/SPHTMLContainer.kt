/*
 * Wraps one HTML string decoded from the JSON key Html.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

internal class SPHTMLContainer(
    @SerializedName("Html") val html: String,
) : Serializable
