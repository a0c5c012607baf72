package app.config

import ai.beltelor.mobileconsent.data.prefs.PrefsImpl

internal class PrefsBackingProvider(private val prefsImpl: PrefsImpl): () -> Any? {
    /**
     * Reads prefsStore on every call rather than keeping it from construction.
     */
    override fun invoke() = prefsImpl.prefsStore
}
