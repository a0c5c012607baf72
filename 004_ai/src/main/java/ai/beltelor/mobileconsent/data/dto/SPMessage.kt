/*
 * Open, serializable message with a code, text and optional error, printed as JSON-like text.
 */
package ai.beltelor.mobileconsent.data.dto

import java.io.Serializable

open class SPMessage(
    val code: Int,
    val msg: String,
    val error: String? = null
) : Serializable {
    override fun toString(): String {
        return "{\"code\": \"$code\", \"msg\": \"$msg\", \"error\": \"$error\"}"
    }
}
