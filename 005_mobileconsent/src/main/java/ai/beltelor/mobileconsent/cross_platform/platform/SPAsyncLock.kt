/*
 * Wraps a coroutine mutex so callers run suspend operations one at a time and get each operation's
 * result back.
 */
package ai.beltelor.mobileconsent.cross_platform.platform

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SPAsyncLock {

    private val mutex = Mutex()

    suspend fun <T> withLock(operation: suspend () -> T): T {
        return mutex.withLock {
            operation()
        }
    }
}
