/*
 * Holds one process-wide consent engine reference that any thread can replace or read atomically;
 * null means no engine is set.
 */
package ai.beltelor.mobileconsent.cross_platform.enginestore

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine

import java.util.concurrent.atomic.AtomicReference

internal object EngineStore {
    private val engineRef: AtomicReference<SPConsentEngine?> = AtomicReference(null)

    fun setEngine(newEngine: SPConsentEngine?) {
        engineRef.set(newEngine)
    }

    val engine: SPConsentEngine? get() = engineRef.get()
}
