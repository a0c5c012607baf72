/*
 * Shows a short toast from the application context. It displays toastText when that text is
 * non-empty, and otherwise the server's message text.
 */
package l

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.widget.Toast

suspend fun showToast(
    bravoVel: SPBravoVel,
    toastText: String,
    message: SPMessage
) {
    val context = bravoVel.applicationContext
    Toast.makeText(
        context,
        if (toastText.isEmpty()) message.msg else toastText,
        Toast.LENGTH_SHORT
    ).show()
}
