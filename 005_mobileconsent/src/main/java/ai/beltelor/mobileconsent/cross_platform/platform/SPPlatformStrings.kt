/*
 * Builds error messages that end with the given code in parentheses, so invalidArgs("E1") gives
 * "Invalid arguments provided (E1)".
 */
package ai.beltelor.mobileconsent.cross_platform.platform

object SPPlatformStrings {
    /**
     * With no error code, the parenthesised suffix is dropped entirely.
     */
    fun unknownError(errorCode: SPPlatformError? = null): String = "Internal server error, please contact support${errorCode?.let { " (${it.code})" }.orEmpty()}"

    fun invalidArgs(errorCode: String): String = "Invalid arguments provided ($errorCode)"

    fun sdkNotInitialized(errorCode: String): String = "SDK not initialized. Call initialise() before using this method. ($errorCode)"

    fun detachedActivityError(errorCode: String): String = "Activity is not attached ($errorCode)"
}
