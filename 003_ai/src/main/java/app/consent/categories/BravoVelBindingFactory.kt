/*
 * Builds the activity's view binding each time it is invoked, inflating it with the activity as
 * context and no parent, so the root view is left unattached.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.databinding.SpBravoVelActivityBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.view.LayoutInflater

/**
 * @suppress
 */
@Suppress("FunctionName")
class BravoVelBindingFactory(private val bravoVel: SPBravoVel) :
    () -> SpBravoVelActivityBinding {
    override operator fun invoke(): SpBravoVelActivityBinding =
        SpBravoVelActivityBinding.inflate(LayoutInflater.from(bravoVel), null, false)
}
