/*
 * Fixed English message texts returned by functions rather than stored as constants; only
 * sdkInitialisationFailed and unknownError insert a value from the caller.
 */
package ai.beltelor.mobileconsent.support

internal object Strings {

    fun sdkInitialised() = "SDK initialised successfully!"

    fun sdkInitialisationFailed(error: String): String {
        // The code 1000 is part of the literal text, so it matches
        // SPErrorCode.SDK_INIT_FAILED_FATAL_ERROR only because both were written with the same
        // value.
        return "Failed to initialise SDK (1000): ${error}"
    }

    fun unknownError(errorCode: Int): String {
        // unknownError(500) gives "Internal server error (500), please contact support!".
        return "Internal server error (${errorCode}), please contact support!"
    }

    fun consentRecollectionRequired(): String {
        return "Consent recollection required!"
    }

    fun pendingConsentCollection(): String {
        return "Consent data not found! Pending Consent collection"
    }

    fun consentSubmitted(): String {
        return "Consent submitted Successfully!"
    }

    fun dataRequestSubmitted(): String {
        return "Request submitted successfully!"
    }

    fun appNotConfigured(): String {
        // This message and secondaryAppNotConfigured write 1000 and 1001 into their text rather
        // than reading them from SPErrorCode.
        return "Internal Server error (1000), please contact support!"
    }

    fun secondaryAppNotConfigured(): String {
        return "Internal Server error (1001), please contact support!"
    }

    fun clientClosedRequest(): String {
        return "Client Closed Request"
    }

    fun featureDisabled(): String = "Feature disabled. Please check the documentation for more info: https://docs.sdk-vendor.example/guides/mobile/android-sdk/"

    fun errorInvalidEmail() = "Please enter a valid email address."
}
