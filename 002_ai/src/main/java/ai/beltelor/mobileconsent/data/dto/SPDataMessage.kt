package ai.beltelor.mobileconsent.data.dto

/**
 * This is a variation of SPMessage class that includes extra produced data accessible via data property.
 * @property data is the attached produced data.
 */
class SPDataMessage<out T>(val data: T? = null, code: Int = 200, msg: String = "", error: String? = null) :
    SPMessage(code, msg, error) {

    /**
     * Convert the produced data to a different type.
     * @param data the attached produced data. Default is null.
     * @return a message with the same code, message and error as the original message, but with the new produced data.
     */
    fun <NewData> convert(data: NewData? = null) = SPDataMessage(
        data,
        code,
        msg,
        error,
    )
}
