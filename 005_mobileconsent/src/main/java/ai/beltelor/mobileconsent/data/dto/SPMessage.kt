/*
 * Serializable status message with a code, text and optional error; ACKNOWLEDGEMENT is one shared
 * code-200 instance with empty text and no error.
 */
package ai.beltelor.mobileconsent.data.dto

import java.io.Serializable

open class SPMessage(val code: Int, val msg: String, val error: String? = null): Serializable {
    override fun toString(): String {
        return "{\"code\": \"$code\", \"msg\": \"$msg\", \"error\": \"$error\"}"
    }

    companion object {
        val ACKNOWLEDGEMENT = SPMessage(200, "")
    }
}
