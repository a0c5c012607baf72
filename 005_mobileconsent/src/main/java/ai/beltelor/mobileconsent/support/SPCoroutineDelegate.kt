/*
 * Gives access to a coroutine scope together with a way to cancel the work started in it.
 */
package ai.beltelor.mobileconsent.support

import kotlinx.coroutines.CoroutineScope

internal interface SPCoroutineDelegate {
    val scope: CoroutineScope
    fun cancel()
}
