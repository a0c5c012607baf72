/*
 * Abstract base that gives subclasses nullable ErrorCode, Message and Errors fields, with Errors
 * kept as an untyped Gson JsonArray.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class SPBaseApiResponse(
    @SerializedName("ErrorCode") val errorCode: String?,
    @SerializedName("Message") val message: String?,
    @SerializedName("Errors") val errors: JsonArray?
) : Serializable
