/*
 * Looks up SPLifeCycle for the given context anew on each call, and returns it typed as Any.
 */
package consent.ui

import ai.beltelor.mobileconsent.support.SPLifeCycle

import android.content.Context

class LifeCycleProvider(
    private val context: Context
) : () -> Any {

    override fun invoke(): Any = SPLifeCycle.from(context)
}
