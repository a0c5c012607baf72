/*
 * Supplies the SDK's fixed user-facing messages, some with a code or identifier inserted into the
 * text.
 */
package ai.beltelor.mobileconsent.support

object Strings {
    fun sdkInitialised() = "SDK initialised successfully!"
    /**
     * The code 1000 is literal text and only error is inserted, e.g. "timeout" gives "Failed to
     * initialise SDK (1000): timeout".
     */
    fun sdkInitialisationFailed(error: String) = "Failed to initialise SDK (1000): $error"
    /**
     * errorCode appears in parentheses, e.g. 500 gives "Internal server error (500), please
     * contact support!".
     */
    fun unknownError(errorCode: Int) = "Internal server error ($errorCode), please contact support!"
    fun consentRecollectionRequired() = "Consent recollection required!"
    fun pendingConsentCollection() = "Consent data not found! Pending Consent collection"
    fun consentSubmitted() = "Consent submitted Successfully!"
    fun dataRequestSubmitted() = "Request submitted successfully!"
    /**
     * Uses the same literal code as sdkInitialisationFailed, so these two messages share it.
     */
    fun appNotConfigured() = "Internal Server error (1000), please contact support!"
    fun secondaryAppNotConfigured() = "Internal Server error (1001), please contact support!"
    fun clientClosedRequest() = "Client Closed Request"
    fun featureDisabled() = "Feature disabled. Please check the documentation for more info: https://docs.consent-sdk.example/guides/mobile/android-sdk/01-setup-and-initialisation/"
    fun errorInvalidEmail() = "Please enter a valid email address."
    fun errorDuringClearSession(errorCode: Int) = "Error occurred during clearing session ($errorCode)"
    fun localeInfoUnavailable(errorCode: Int) = "Locale info is currently unavailable ($errorCode)"
    fun consentRecollectionNotRequired() = "Consent Recollection not required."
    /**
     * e.g. packageId "ads" with code 404 gives "No package found in consent data for packageId
     * 'ads' (404)".
     */
    fun packageNotFound(packageId: String, errorCode: Int) =
        "No package found in consent data for packageId '$packageId' ($errorCode)"
}
