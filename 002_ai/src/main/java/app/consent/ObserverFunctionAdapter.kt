/*
 * DismissOnResponse has no equals of its own, so two adapters are equal only when they wrap the
 * same DismissOnResponse instance.
 */
package app.consent

import ai.beltelor.mobileconsent.data.dto.SPDataMessage

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to the wrapped function; equality follows that function
class ObserverFunctionAdapter(
	private val function: DismissOnResponse
) : Observer<SPDataMessage<*>>, FunctionAdapter {
	override fun onChanged(value: SPDataMessage<*>) {
		function.invoke(value)
	}

	override fun getFunctionDelegate(): Function<*> = function

	override fun equals(other: Any?): Boolean {
		return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
	}

	/**
	 * The hash is taken from the wrapped function, which keeps it consistent with equals.
	 */
	override fun hashCode(): Int = function.hashCode()
}
