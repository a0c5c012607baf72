/*
 * A LifecycleOwner whose public registry lets callers move its state, which starts at INITIALIZED.
 */
package ai.beltelor.mobileconsent.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

internal class SPLifeCycleOwner : LifecycleOwner {
    val registry = LifecycleRegistry(this)
    override fun getLifecycle(): Lifecycle = registry
}
