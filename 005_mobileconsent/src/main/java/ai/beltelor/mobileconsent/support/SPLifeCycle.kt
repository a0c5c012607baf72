/*
 * Returns the context itself when it is a LifecycleOwner, otherwise a new standalone
 * SPLifeCycleOwner.
 */
package ai.beltelor.mobileconsent.support

import android.content.Context

import androidx.lifecycle.LifecycleOwner

internal object SPLifeCycle {

    fun from(context: Context? = null): LifecycleOwner {
        return if (context is LifecycleOwner) context
        else SPLifeCycleOwner()
    }
}
