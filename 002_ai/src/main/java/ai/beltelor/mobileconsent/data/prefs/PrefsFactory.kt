/*
 * Builds the encrypted PrefsImpl store from an Android context.
 */
package ai.beltelor.mobileconsent.data.prefs

import android.content.Context

object PrefsFactory {
    fun create(context: Context): PrefsImpl {
        return PrefsImpl(context)
    }
}
