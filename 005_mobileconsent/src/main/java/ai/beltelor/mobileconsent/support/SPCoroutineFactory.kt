/*
 * Creates scope holders on a chosen dispatcher, IO by default. The scope is built when first read,
 * around the current Job. Cancelling stops everything launched so far and installs a fresh Job, so
 * the next read builds a new scope that works.
 */
package ai.beltelor.mobileconsent.support

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal object SPCoroutineFactory {
    fun create(dispatcher: CoroutineDispatcher = Dispatchers.IO): SPCoroutineDelegate {
        return object : SPCoroutineDelegate {
            private var job = Job()
            private var cachedScope: CoroutineScope? = null

            override val scope: CoroutineScope
                get() {
                    if (cachedScope == null) {
                        cachedScope = CoroutineScope(dispatcher + job)
                    }
                    return cachedScope!!
                }

            override fun cancel() {
                job.cancel()
                // Dropping the cached scope forces the next read to bind to the replacement Job.
                cachedScope = null
                job = Job()
            }
        }
    }
}
