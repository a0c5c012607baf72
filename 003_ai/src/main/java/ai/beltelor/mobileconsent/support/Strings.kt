/*
 * Builds the fixed message texts the SDK reports, some with an error code or package id
 * interpolated. Several messages hard-code numbers that must stay in step with SPErrorCode by
 * hand.
 */
package ai.beltelor.mobileconsent.support

/**
 * User-facing string helpers.
 */
object Strings {

  fun sdkInitialised(): String =
    "SDK initialised successfully!"

  /**
   * The 1000 is a literal, not read from SPErrorCode.
   */
  fun sdkInitialisationFailed(error: String): String =
    "Failed to initialise SDK (1000): $error"

  /**
   * The caller's code is shown in parentheses, e.g. unknownError(1024) gives "(1024)".
   */
  fun unknownError(errorCode: Int): String =
    "Internal server error ($errorCode), please contact support!"

  fun consentRecollectionRequired(): String =
    "Consent recollection required!"

  fun pendingConsentCollection(): String =
    "Consent data not found! Pending Consent collection"

  fun consentSubmitted(): String =
    "Consent submitted Successfully!"

  fun dataRequestSubmitted(): String =
    "Request submitted successfully!"

  /**
   * Uses the same literal 1000 as the fatal init error; secondaryAppNotConfigured below uses 1001.
   */
  fun appNotConfigured(): String =
    "Internal Server error (1000), please contact support!"

  fun secondaryAppNotConfigured(): String =
    "Internal Server error (1001), please contact support!"

  fun clientClosedRequest(): String =
    "Client Closed Request"

  /**
   * Returns a fixed message pointing to the setup documentation.
   */
  fun featureDisabled(): String =
    "Feature disabled. Please check the documentation for more info: https://docs.consent-sdk.example/guides/mobile/android-sdk/01-setup-and-initialisation/"

  fun errorInvalidEmail(): String =
    "Please enter a valid email address."

  /**
   * Literal 1035 matches SPErrorCode.SDK_INIT_ABANDONED_SESSION_CLEARED.
   */
  fun sdkInitialisationAbandoned(): String =
    "SDK initialisation abandoned (1035): clearSession() was called while initialisation was in flight"

  fun errorDuringClearSession(errorCode: Int): String =
    "Error occurred during clearing session ($errorCode)"

  fun localeInfoUnavailable(errorCode: Int): String =
    "Locale info is currently unavailable ($errorCode)"

  fun consentRecollectionNotRequired(): String =
    "Consent Recollection not required."

  /**
   * The package id is wrapped in single quotes so an empty id still shows as ''.
   */
  fun packageNotFound(packageId: String, errorCode: Int): String =
    "No package found in consent data for packageId '$packageId' ($errorCode)"

  fun accessBeforeInit(errorCode: Int): String =
    "SPConsentEngine must be initialized before calling this API ($errorCode)"

}
