/*
 * Inflates the activity's layout binding on each call, using the activity as context; with a null
 * parent and attach set to false, the root view stays detached until the caller installs it.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.databinding.SpBravoVelActivityBinding
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.view.LayoutInflater

class BindingInflater(
    private val activity: SPBravoVel
) : () -> SpBravoVelActivityBinding {

    override fun invoke(): SpBravoVelActivityBinding {
        return SpBravoVelActivityBinding.inflate(LayoutInflater.from(activity), null, false)
    }

}
