/*
 * Builds the preference center view binding, using the screen itself as the layout inflater's
 * context.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.databinding.SpBravoVelActivityBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.view.LayoutInflater

/** Inflates the preference center view binding. */
internal class ViewBindingInflater(
    private val bravoVel: SPBravoVel,
) : () -> SpBravoVelActivityBinding {
    /**
     * With a null parent and attachToParent false, the inflated root view is not attached to any
     * parent.
     */
    override fun invoke(): SpBravoVelActivityBinding = SpBravoVelActivityBinding.inflate(LayoutInflater.from(bravoVel), null, false)
}
