/*
 * User-facing status and error messages for the SDK, each built on demand by a function; two of
 * them embed a caller-supplied error text or code.
 */
package ai.beltelor.mobileconsent.support

internal object Strings {
    fun sdkInitialised() = "SDK initialised successfully!"

    fun sdkInitialisationFailed(error: String) = "Failed to initialise SDK (1000): $error"

    /**
     * Takes any code, so 1003 gives "Internal server error (1003), please contact support!".
     */
    fun unknownError(errorCode: Int) =
        "Internal server error (${errorCode}), please contact support!"

    fun consentRecollectionRequired() = "Consent recollection required!"

    fun pendingConsentCollection() = "Consent data not found! Pending Consent collection"

    fun consentSubmitted() = "Consent submitted Successfully!"

    fun dataRequestSubmitted() = "Request submitted successfully!"

    fun secondaryAppNotConfigured() = "Internal Server error (1001), please contact support!"

    fun clientClosedRequest() = "Client Closed Request"
}
