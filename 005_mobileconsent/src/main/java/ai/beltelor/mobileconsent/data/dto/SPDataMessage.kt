/*
 * Message with an optional typed payload; convert() retypes it, dropping the old data and keeping
 * code, msg and error unless replaced.
 */
package ai.beltelor.mobileconsent.data.dto

class SPDataMessage<out T>(val data: T? = null, code:Int = 200, msg: String = "", error: String? = null) : SPMessage(code, msg, error) {
    fun <NewType> convert(data: NewType? = null, newCode: Int? = null, newMsg: String? = null, newError: String? = null): SPDataMessage<NewType> {
        return SPDataMessage(data, newCode ?: code, newMsg ?: msg, newError ?: error)
    }
}
