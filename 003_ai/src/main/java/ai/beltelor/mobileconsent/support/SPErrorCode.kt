/*
 * Numeric error codes reported by the SDK, numbered from 1000 upward in groups for initialisation,
 * fetching, submission, locale, URLs and access before initialisation. Being const val, they are
 * inlined into callers at compile time, so changing a value means recompiling every user. Several
 * messages in Strings embed the same numbers as literals (1000, 1001, 1035); those texts do not
 * follow a change here. New codes take the next free number.
 */
package ai.beltelor.mobileconsent.support

object SPErrorCode {
    /**
     * Fatal initialisation failure; the literal 1000 also appears in
     * Strings.sdkInitialisationFailed and Strings.appNotConfigured.
     */
    const val SDK_INIT_FAILED_FATAL_ERROR = 1000
    const val SDK_INIT_SECONDARY_INIT_FAILED = 1001

    /**
     * Fetch and package-lookup failures, with separate codes for the primary and secondary
     * variants.
     */
    const val FAILED_TO_FETCH_APP = 1002
    const val FAILED_TO_FETCH_CONSENT_BANNER = 1003
    const val FAILED_TO_FETCH_SECONDARY_BANNER = 1004
    const val FAILED_TO_FETCH_PREF_CENTER = 1005
    const val FAILED_TO_FETCH_SECONDARY_PREF_CENTER = 1006
    const val PACKAGE_NOT_FOUND_IN_COLLECTED_CONSENT = 1007
    const val PACKAGE_NOT_FOUND_IN_COLLECTED_SECONDARY_CONSENT = 1008

    /**
     * Submission failures, again split into primary and secondary.
     */
    const val FAILED_TO_SUBMIT_SECONDARY_CONSENT = 1009
    const val FAILED_TO_SUBMIT_CONSENT = 1010
    const val FAILED_TO_SUBMIT_SECONDARY_DATA_REQUEST = 1011
    const val FAILED_TO_SUBMIT_DATA_REQUEST = 1012
    const val FAILED_TO_LAUNCH_PREFS_CENTER = 1013

    const val LOCALE_NOT_FOUND = 1014
    const val GCM_APPLIED_DATA_NOT_FOUND = 1015
    const val GCM_CONFIG_DATA_NOT_FOUND = 1016

    const val FAILED_TO_SUBMIT_SECONDARY_CONSENT_SP_DYNAMIC_IS_NULL = 1017
    const val FAILED_TO_SUBMIT_CONSENT_SP_DYNAMIC_IS_NULL = 1018

    const val INVALID_PP_URL = 1019
    const val INVALID_CP_URL = 1020

    const val CONFLICTED_URL_FOR_PREFERENCE_TAB = 1021
    const val FAILED_TO_PROVIDE_CONSENT_TYPE = 1022

    const val FAILED_TO_GCM_CONFIG = 1023

    /**
     * Fallbacks for failures that fit no other code.
     */
    const val UNIDENTIFIED_ERROR = 1024
    const val COROUTINE_EXCEPTION = 1025

    /**
     * Raised when state is used before the object it depends on exists.
     */
    const val ACCESSING_REPO_BEFORE_CREATION = 1026
    const val ACCESSING_LOCALE_BEFORE_INIT_DYNAMIC = 1027

    const val CLEAR_SESSION_FATAL_ERROR = 1028

    const val CONSENT_RECOLLECTION_REQUIRED = 1029
    const val LAST_CONSENTED_AT_NOT_FOUND = 1030
    const val REQUEST_CONSENT_RECOLLECTION_REASON_NOT_FOUND = 1031
    const val PACKAGE_NOT_FOUND = 1032

    const val ACCESS_BANNER_BEFORE_INIT = 1032
    const val ACCESS_PREF_CENTER_BEFORE_INIT = 1033
    const val ACCESS_CONSENT_TYPE_BEFORE_INIT = 1034

    /**
     * Matches the literal 1035 in Strings.sdkInitialisationAbandoned.
     */
    const val SDK_INIT_ABANDONED_SESSION_CLEARED = 1035

    const val UNKNOWN_APPLICATION_ID = 1036

    const val INVALID_PREF_CENTER_TEMPLATE = 1037

}
