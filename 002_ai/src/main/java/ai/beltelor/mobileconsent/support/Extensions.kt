/*
 * Helpers for parsing JSON text, building a Gson list type, reshaping strings and converting dp to
 * pixels; each stands alone and shares no state.
 */
package ai.beltelor.mobileconsent.support

import android.content.res.Resources
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Null becomes an empty string, which the JSONObject constructor rejects, so null and malformed
 * input both log the error and return null instead of throwing.
 */
fun String?.tryParseJsonObject(): JSONObject? {
    return try {
        JSONObject(this ?: "")
    } catch (e: Exception) {
        SPLogger.e("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

fun String?.tryParseJsonArray(): JSONArray? {
    return try {
        JSONArray(this ?: "")
    } catch (e: Exception) {
        SPLogger.e("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

// Reflection type of List<T>, e.g. for Gson
inline fun <reified T> typeOfList(): Type = object : TypeToken<List<T>>() {}.type

// MARK: - String Extensions

@Suppress("NOTHING_TO_INLINE")
inline fun String.screamSnakeCase(): String = uppercase().replace(' ', '_')

/**
 * Splits on single spaces, capitalises each word's first letter with the default locale and joins
 * with no separator, so "my app name" becomes "MyAppName".
 */
inline fun String.titleCase(): String = split(" ").joinToString("") { word ->
    word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

// MARK: - Int Extensions

inline fun Int.dpToPx(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()
