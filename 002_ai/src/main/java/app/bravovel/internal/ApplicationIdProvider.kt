package app.bravovel.internal

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.app.Activity

/** Reads the application id from the activity intent. */
internal class ApplicationIdProvider(
    private val bravoVel: SPBravoVel,
) : () -> String {
    /**
     * A missing APPLICATION_ID extra yields an empty string, never null. The cast assumes the
     * preference center is an Activity.
     */
    override fun invoke(): String = (bravoVel as Activity).intent.getStringExtra("APPLICATION_ID") ?: ""
}
