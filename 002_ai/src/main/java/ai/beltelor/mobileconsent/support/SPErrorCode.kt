/*
 * Numeric error codes for SDK failures, starting at 1000 and covering init, fetch, package lookup
 * and submit errors, most with a secondary variant.
 */
package ai.beltelor.mobileconsent.support

object SPErrorCode {
    /**
     * Strings.sdkInitialisationFailed writes this value, 1000, as literal text, so changing it
     * here leaves that message out of step.
     */
    const val SDK_INIT_FAILED_FATAL_ERROR = 1000
    const val SDK_INIT_SECONDARY_INIT_FAILED = 1001
    const val FAILED_TO_FETCH_APP = 1002
    const val FAILED_TO_FETCH_CONSENT_BANNER = 1003
    const val FAILED_TO_FETCH_SECONDARY_BANNER = 1004
    const val FAILED_TO_FETCH_PREF_CENTER = 1005
    const val FAILED_TO_FETCH_SECONDARY_PREF_CENTER = 1006
    const val PACKAGE_NOT_FOUND_IN_COLLECTED_CONSENT = 1007
    const val PACKAGE_NOT_FOUND_IN_COLLECTED_SECONDARY_CONSENT = 1008
    const val FAILED_TO_SUBMIT_SECONDARY_CONSENT = 1009
    const val FAILED_TO_SUBMIT_CONSENT = 1010
    const val FAILED_TO_SUBMIT_SECONDARY_DATA_REQUEST = 1011
    const val FAILED_TO_SUBMIT_DATA_REQUEST = 1012
}
