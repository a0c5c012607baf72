/*
 * Numeric error codes as compile-time Int constants, numbered consecutively from 1000 to 1022,
 * with primary and secondary failures getting separate codes. Because they are const val, their
 * values are inlined at each use site.
 */
package ai.beltelor.mobileconsent.support

internal object SPErrorCode {
    /**
     * The numbers 1000 and 1001 are also typed directly into texts in Strings, so renumbering here
     * leaves those messages unchanged.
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
    const val FAILED_TO_LAUNCH_PREFS_CENTER = 1013
    const val LOCALE_NOT_FOUND = 1014
    const val GCM_APPLIED_DATA_NOT_FOUND = 1015
    const val GCM_CONFIG_DATA_NOT_FOUND = 1016
    /**
     * Codes 1017 and 1018 pair with 1009 and 1010 but mark the case named by their
     * _SP_DYNAMIC_IS_NULL suffix.
     */
    const val FAILED_TO_SUBMIT_SECONDARY_CONSENT_SP_DYNAMIC_IS_NULL = 1017
    const val FAILED_TO_SUBMIT_CONSENT_SP_DYNAMIC_IS_NULL = 1018
    const val INVALID_PP_URL = 1019
    const val INVALID_CP_URL = 1020
    const val CONFLICTED_URL_FOR_PREFERENCE_TAB = 1021
    const val FAILED_TO_PROVIDE_CONSENT_TYPE = 1022

}
