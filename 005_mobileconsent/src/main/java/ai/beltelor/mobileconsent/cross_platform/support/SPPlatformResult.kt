/*
 * Callback contract offering success, not-implemented, or an error with optional details.
 */
package ai.beltelor.mobileconsent.cross_platform.support

internal interface SPPlatformResult {
    fun success(result: Any)
    fun notImplemented()
    fun error(errorCode: String, errorMessage: String, errorDetails: Any?=null)
}
