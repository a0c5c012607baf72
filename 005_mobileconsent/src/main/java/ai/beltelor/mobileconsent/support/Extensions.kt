/*
 * Small helpers that accept null: JSON parsing that logs and returns null on failure, a Gson type
 * for generic lists, dp-to-pixel scaling, and Context actions that do nothing when the context is
 * null.
 */
package ai.beltelor.mobileconsent.support

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.widget.Toast

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.concurrent.CancellationException

import org.json.JSONArray
import org.json.JSONObject

internal fun String?.tryParseJsonObject(): JSONObject? {
    return try {
        // A null receiver becomes an empty string, which fails to parse, so it also ends in the
        // catch and returns null.
        JSONObject(this ?: "")
    } catch (e: Exception) {
        SPLogger.de("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

internal fun String?.tryParseJsonArray(): JSONArray? {
    return try {
        // Same rule as the object parser: malformed text or null input gives null after logging.
        JSONArray(this ?: "")
    } catch (e: Exception) {
        SPLogger.de("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

/**
 * The reified T keeps the element type at runtime, and the anonymous TypeToken subclass records
 * the full List<T>, so Gson can rebuild generic lists such as typeOfList<String>().
 */
internal inline fun <reified T> typeOfList(): Type {
    return object : TypeToken<List<T>>() {}.type
}

/**
 * Scales by the screen density and truncates; 20 at density 3.0 gives 60.
 */
internal fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

@SuppressLint("UseKtx")
internal fun Context?.openUrl(url: String) {
    this ?: return
    // Only a missing handler activity is caught; any other exception from startActivity still
    // propagates.
    return try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        SPLogger.e("Context.openUrl()", "No activity found to handle URL: $url", e)
    }
}

internal fun Context?.toast(message: String) {
    this ?: return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

internal fun Throwable?.isCancelled(): Boolean {
    this ?: return false
    // Coroutine cancellation uses this same exception type, so cancelled jobs report true.
    return this is CancellationException
}

internal fun Context?.isTV(): Boolean {
    this ?: return false
    // Either the television or the leanback feature marks the device as a TV.
    return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
        || packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}
