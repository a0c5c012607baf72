/*
 * Small helpers: JSON parsing that logs and returns null on failure, a runtime Type for a list of
 * a reified element type, two string case converters and a dp-to-pixel conversion.
 */
package ai.beltelor.mobileconsent.support

import android.content.res.Resources

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

internal fun String?.tryParseJsonObject(): JSONObject? {
    return try {
        // A null receiver is parsed as an empty string; any parse failure is logged and turned
        // into null instead of being thrown.
        JSONObject(this ?: "")
    } catch (e: Exception) {
        SPLogger.de("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

internal fun String?.tryParseJsonArray(): JSONArray? {
    return try {
        JSONArray(this ?: "")
    } catch (e: Exception) {
        SPLogger.de("Extensions.kt", "Unable to parse $this", e)
        null
    }
}

inline fun <reified T> typeOfList(): Type {
    // The anonymous TypeToken subclass keeps the full List<T> type at runtime, which works here
    // because the inline function fills in the real T at each call site.
    val type = object : TypeToken<List<T>>() {}.type
    return type
}

internal fun String.screamSnakeCase(): String {
    // Only spaces are replaced, not tabs or other whitespace: "opt out" gives "OPT_OUT".
    return this.uppercase().replace(' ', '_')
}

internal fun String.titleCase(): String {
    // Words are joined with no separator: "my app name" gives "MyAppName", and an empty piece left
    // by a double space adds nothing.
    return this.split(" ").joinToString("") { word ->
        word.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }
}

internal fun Int.dpToPx(): Int {
    // Uses the system display density, not a Context's; at density 2.75, 10 dp gives 27.5, which
    // toInt truncates to 27.
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).toInt()
}
