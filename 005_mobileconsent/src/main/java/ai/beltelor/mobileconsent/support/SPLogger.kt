package ai.beltelor.mobileconsent.support

import android.util.Log

/**
 * The SDK's log. INFO, WARNING and ERROR can each be switched by the host (SPLogConfig);
 * DEBUG logs have no switch. INTEGRATION_SDK_LOGS_ENABLED turns on the third-party SDKs' own logs.
 */
object SPLogger {

    var INFO_LOGS_ENABLED = true
    var WARNING_LOGS_ENABLED = true
    var ERROR_LOGS_ENABLED = true
    var INTEGRATION_SDK_LOGS_ENABLED = false

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun de(tag: String, msg: String, e: Throwable?) {
        Log.d(tag, msg, e)
    }

    fun i(tag: String, msg: String) {
        if (INFO_LOGS_ENABLED) Log.i(tag, msg)
    }

    fun w(tag: String, msg: String, e: Throwable? = null) {
        if (WARNING_LOGS_ENABLED) Log.w(tag, msg, e)
    }

    fun e(tag: String, msg: String, e: Throwable? = null) {
        if (ERROR_LOGS_ENABLED) Log.e(tag, msg, e)
    }
}
