/*
 * Shared helpers for lenient JSON parsing, Gson list types, pixel conversion, cancellation checks
 * and small Context actions. Parsing failures and missing activities are logged rather than
 * thrown, and a null Context turns every Context helper into a no-op. The TV check lets a
 * build-time setting override device detection.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.enums.SPTVMode

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.widget.Toast

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.concurrent.CancellationException

import org.json.JSONArray
import org.json.JSONObject

/**
 * A null receiver is parsed as an empty string, which org.json rejects, so null input also yields
 * null after logging.
 */
internal fun String?.tryParseJsonObject(): JSONObject? {
    return try {
        JSONObject(this ?: "")
    } catch (e: Exception) {
        SPLogger.de("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

/**
 * Same contract as tryParseJsonObject: any parse failure, null included, logs and returns null.
 */
internal fun String?.tryParseJsonArray(): JSONArray? {
    return try {
        JSONArray(this ?: "")
    } catch (e: Exception) {
        SPLogger.de("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

/**
 * The anonymous TypeToken subclass keeps the reified element type, so Gson can deserialize into
 * List<T> despite erasure.
 */
inline fun <reified T> typeOfList(): Type = object : TypeToken<List<T>>() {}.type

/**
 * Uses the system display density and truncates; at density 2.0, 20 gives 40 and 8 gives 16.
 */
internal fun Int.dpToPx(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * A null receiver returns false.
 */
fun Throwable?.isCancelled(): Boolean = this is CancellationException

@SuppressLint("UseKtx")
internal fun Context?.openUrl(url: String) {
    try {
        this?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        SPLogger.e("Context.openUrl()", "No activity found to handle URL: $url", e)
    }
}

internal fun Context?.toast(message: String) {
    this?.let {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Config.TV_MODE Enabled or Disabled short-circuits detection; any other mode falls through to the
 * feature and UI-mode checks.
 */
inline val Context?.isTV: Boolean
    get() {
        when (Config.TV_MODE) {
            SPTVMode.Enabled -> return true
            SPTVMode.Disabled -> return false
            else -> {}
        }
        if(this == null) return false
        val pm = packageManager
        return (pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                || pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || pm.hasSystemFeature("amazon.hardware.fire_tv"))
                || (getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

/**
 * Full density, truncated: at density 2.75, 10 gives 27.
 */
internal fun Int.toDP(context: Context): Int =
    (this * context.resources.displayMetrics.density).toInt()
