/*
 * Turns a bridge failure into the reply the host receives. Each of the three builders wraps the
 * constant's code in an SPDataMessage that carries no data: status 400 for bad arguments or a
 * detached activity, 500 for use before init, a message from SPPlatformStrings built from the
 * code, and the code again as text. The builder that is called sets the status, not the constant,
 * so any constant can be paired with any builder.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import ai.beltelor.mobileconsent.data.dto.SPDataMessage

/**
 * Errors the platform bridge answers with, one per method and cause, numbered from 2000 upward in
 * the order of SPPlatformHandler's methods. A reply carries no data; its error holds this code.
 */
enum class SPPlatformError(val code: Int) {
    /**
     * Codes run consecutively from 2000 to 2026 with no gaps or repeats; the next free code is
     * 2027.
     */
    MALFORMED_LOG_CONFIG_JSON(2000),

    NIL_AUTH_KEY_ARGS(2001),
    MALFORMED_AUTH_KEY_JSON(2002),

    GET_LOCALE_WITH_MALFORMED_APP_ID(2003),

    CONSENT_STATUS_REQUEST_WITH_MALFORMED_APP_ID(2004),
    CONSENT_STATUS_REQUEST_BEFORE_INIT(2005),

    LAST_CONSENTED_AT_REQUEST_WITH_MALFORMED_APP_ID(2006),
    LAST_CONSENTED_AT_REQUEST_BEFORE_INIT(2007),

    GET_CONSENT_RECOLLECTION_REASON_WITH_MALFORMED_APP_ID(2008),
    GET_CONSENT_RECOLLECTION_REASON_BEFORE_INIT(2009),

    CONSENT_BANNER_CALLED_WITH_DETACHED_ACTIVITY(2010),
    CONSENT_BANNER_CALLED_BEFORE_INIT(2011),

    SECONDARY_BANNER_CALLED_WITH_DETACHED_ACTIVITY(2012),
    SECONDARY_BANNER_CALLED_BEFORE_INIT(2013),

    PREFERENCE_CENTER_CALLED_WITH_DETACHED_ACTIVITY(2014),
    PREFERENCE_CENTER_CALLED_WITH_MALFORMED_APP_ID(2015),
    PREFERENCE_CENTER_CALLED_BEFORE_INIT(2016),

    GET_CLIENT_ID_WITH_MALFORMED_APP_ID(2017),
    GET_CLIENT_ID_BEFORE_INIT(2018),

    GET_PACKAGE_WITH_MALFORMED_APP_ID(2019),
    GET_PACKAGE_WITH_MALFORMED_PACKAGE_ID(2020),
    GET_PACKAGE_BEFORE_INIT(2021),

    GET_COLLECTED_CONSENT_INFO_WITH_MALFORMED_APP_ID(2022),
    GET_COLLECTED_CONSENT_INFO_BEFORE_INIT(2023),

    ADD_LISTENER_WITH_MALFORMED_APP_ID(2024),
    ADD_LISTENER_WITH_MALFORMED_EVENT_CODE(2025),

    REMOVE_LISTENER_WITH_MALFORMED_EVENT_CODE(2026);

    /**
     * For example, GET_PACKAGE_WITH_MALFORMED_PACKAGE_ID gives status 400, the message
     * SPPlatformStrings.invalidArgs("2020") and "2020" as the last argument.
     */
    fun invalidArgsMsg(): SPDataMessage<Nothing> =
        SPDataMessage(null, 400, SPPlatformStrings.invalidArgs("$code"), "$code")

    /**
     * Status 500 separates calls made before init from calls with bad input, which get 400.
     */
    fun accessedEngineBeforeInitMsg(): SPDataMessage<Nothing> =
        SPDataMessage(null, 500, SPPlatformStrings.sdkNotInitialized("$code"), "$code")

    /**
     * Same status as invalidArgsMsg; only the message text differs.
     */
    fun detachedActivityError(): SPDataMessage<Nothing> =
        SPDataMessage(null, 400, SPPlatformStrings.detachedActivityError("$code"), "$code")
}
