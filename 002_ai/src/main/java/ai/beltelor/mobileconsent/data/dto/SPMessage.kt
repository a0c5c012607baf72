/*
 * Serializable result that carries a status code, message text and optional error detail.
 */
package ai.beltelor.mobileconsent.data.dto

import java.io.Serializable

open class SPMessage(val code: Int, val msg: String, val error: String? = null) : Serializable
