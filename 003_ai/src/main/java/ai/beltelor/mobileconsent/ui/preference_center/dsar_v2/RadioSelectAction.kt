/*
 * Tap callback of one radio row in a compound button group: it gets the tapped view and the row's
 * repository.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.support.mvp.ToggleableView
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract

typealias RadioSelectAction = (ToggleableView, SPCompoundButtonContract.Repository) -> Unit
