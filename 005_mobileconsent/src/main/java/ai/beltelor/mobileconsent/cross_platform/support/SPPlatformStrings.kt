/*
 * Formats error messages that end with the given code in parentheses. unknownError takes an
 * SPPlatformError and shows its code field, or leaves out the suffix when none is given.
 */
package ai.beltelor.mobileconsent.cross_platform.support

import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformError

object SPPlatformStrings {
    fun unknownError(errorCode: SPPlatformError? = null): String = "Internal server error, please contact support${errorCode?.let { " (${it.code})" }.orEmpty()}"

    fun invalidArgs(errorCode: String): String = "Invalid arguments provided ($errorCode)"

    fun sdkNotInitialized(errorCode: String): String = "SDK not initialized. Call initialise() before using this method. ($errorCode)"

    fun detachedActivityError(errorCode: String): String = "Activity is not attached ($errorCode)"
}
