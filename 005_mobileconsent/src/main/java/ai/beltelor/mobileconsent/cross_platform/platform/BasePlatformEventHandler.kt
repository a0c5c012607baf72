/*
 * Bridges consent engine events to a platform channel. Each registered event code gets one engine
 * listener. Its callbacks are relaunched on an IO scope, checked against the registered codes,
 * turned into JSON and passed to the subclass's emit on the main thread. A mutex guards the code
 * set, which registration, removal, dispatch and teardown all share. deInit should come last,
 * because it cancels the scope that later callbacks launch into.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.cross_platform.support.toJsonObject
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.SPLogger
import bridge.ConsentEventJsonMapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal abstract class BasePlatformEventHandler : SPPlatformEventHandler {

    /**
     * SupervisorJob keeps one failed dispatch from cancelling the others.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val listenerIds = mutableSetOf<Int>()
    private val mutex = Mutex()

    override suspend fun addListener(applicationId: String, eventCode: Int) {
        SPLogger.i(TAG, "addListener(applicationId, $eventCode)")

        mutex.withLock {
            // Adding a code again replaces its old engine listener, so each code has at most one.
            if (listenerIds.contains(eventCode)) {
                SPConsentEngine.removeListener(eventCode)
                listenerIds.remove(eventCode)
            }

            SPConsentEngine.addListener(
                eventCode,
                object : SPConsentEventListener {
                    override val applicationId: String = applicationId

                    override fun onConsentAction(data: SPDataMessage<SPConsentEvent>) {
                        // The callback only launches a coroutine, so it returns without waiting
                        // for the mutex or the main thread.
                        scope.launch {
                            notifyListeners(data)
                        }
                    }
                }
            )

            listenerIds.add(eventCode)
        }
    }

    override suspend fun removeListener(eventCode: Int) {
        SPLogger.i(TAG, "removeListener($eventCode)")
        mutex.withLock {
            SPConsentEngine.removeListener(eventCode)
            listenerIds.remove(eventCode)
        }
    }

    override suspend fun notifyListeners(data: SPDataMessage<SPConsentEvent>) {
        try {
            val code = data.data?.code ?: return
            // An event whose code was removed after the event was launched is dropped here.
            val shouldEmit = mutex.withLock { listenerIds.contains(code) }
            if (!shouldEmit) return

            // Serialisation happens off the main thread; only emit switches to Main.
            val json = data.toJsonObject { ConsentEventJsonMapper(it) }.toString()
            withContext(Dispatchers.Main) { emit(json) }
        } catch (e: Throwable) {
            SPLogger.e(TAG, "Failed to dispatch event", e)
        }
    }

    override suspend fun deInit() {
        SPLogger.i(TAG, "deInit()")

        mutex.withLock {
            listenerIds.forEach { SPConsentEngine.removeListener(it) }
            listenerIds.clear()
        }

        scope.cancel()
    }

    abstract suspend fun emit(message: String)

    companion object {
        private const val TAG = "BasePlatformEventHandler"
    }
}
