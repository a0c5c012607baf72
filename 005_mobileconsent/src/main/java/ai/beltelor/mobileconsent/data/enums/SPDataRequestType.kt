package ai.beltelor.mobileconsent.data.enums

/**
 * Request type of the data request form; the key is the value posted as "Type".
 */
enum class SPDataRequestType(val key: String) {
    DATA_EXPORT("Data export"),
    DATA_DELETION("Data deletion"),
    OTHER("Other request")
}
