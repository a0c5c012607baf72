package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

import java.io.Serializable

/**
 * Arguments of the settings tab. They travel in the fragment's Bundle under "data", so they must
 * be Serializable.
 */
class SPSettingsFragmentArgs(
    val packages: List<SPMobilePackage>,
    val prefRes: SPBravoVelApiResponse
) : Serializable
