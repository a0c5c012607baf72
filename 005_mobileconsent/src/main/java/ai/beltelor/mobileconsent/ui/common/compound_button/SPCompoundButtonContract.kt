/*
 * Groups the three roles of a compound button. The Repository holds the config, the View combines
 * the toggle, label, focus, interaction and refresh capabilities, and the Presenter links them and
 * takes focus, interaction and refresh events.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.InteractivePresenter
import ai.beltelor.mobileconsent.support.mvp.InteractiveView
import ai.beltelor.mobileconsent.support.mvp.LabelableView
import ai.beltelor.mobileconsent.support.mvp.Refreshable
import ai.beltelor.mobileconsent.support.mvp.ToggleableView

interface SPCompoundButtonContract {

    interface Repository : BaseContract.Repository<SPCompoundButtonConfig>

    interface View : BaseContract.View,
        ToggleableView,
        LabelableView,
        FocusableView,
        InteractiveView,
        Refreshable

    interface Presenter : BaseContract.Presenter<View, Repository>,
        FocusablePresenter,
        InteractivePresenter,
        Refreshable
}
