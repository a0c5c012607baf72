package ai.beltelor.mobileconsent.cross_platform.platform

/**
 * The bridge's methods, one per SPPlatformHandler call. Each method has its own lock, so the
 * replies for one method are produced one at a time.
 */
internal enum class SPPlatformMethod {
    SET_LOGS_CONFIG,
    INITIALISE_SDK,
    GET_LOCALE,
    GET_CONSENT_STATUS,
    GET_LAST_CONSENTED_AT,
    GET_CONSENT_RECOLLECTION_REASON,
    DISPLAY_CONSENT_BANNER,
    DISPLAY_SECONDARY_BANNER,
    DISPLAY_BRAVO_VEL,
    GET_CLIENT_ID,
    GET_PACKAGE,
    GET_COLLECTED_CONSENT_INFO,
    ADD_LISTENER,
    REMOVE_LISTENER,
    CLEAR_SESSION;

    val lock = SPAsyncLock()
}
