/*
 * Wraps a presenter event reference as a lifecycle Observer and passes each changed message to it.
 * Equality and hash follow the wrapped reference, so a new adapter around an equal reference
 * matches one already registered.
 */
package consent.ui

import ai.beltelor.mobileconsent.data.dto.SPDataMessage

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class ConsentEventObserverAdapterB(
    private val function: PresenterEventReferenceB
) : Observer<SPDataMessage<*>>, FunctionAdapter {

    override fun onChanged(value: SPDataMessage<*>) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
