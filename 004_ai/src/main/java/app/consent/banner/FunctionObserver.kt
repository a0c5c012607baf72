/*
 * Wraps a DismissDialogCallback as a LiveData Observer. Because it implements FunctionAdapter and
 * compares by the wrapped callback, two wrappers around the same callback are equal and share a
 * hash code.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val callback: DismissDialogCallback) : Observer<SPDataMessage<*>>,
    FunctionAdapter {

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return callback
    }

    override fun onChanged(value: SPDataMessage<*>) {
        callback(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return callback == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = callback.hashCode()
}
