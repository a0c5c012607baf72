/*
 * Groups the View, Presenter and Repository roles shared by checkbox and radio button rows, so one
 * presenter type can drive either SPCheckView or SPRadioButtonView.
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

    interface View : BaseContract.View,
                     LabelableView,
                     ToggleableView,
                     FocusableView,
                     Refreshable,
                     InteractiveView {

        /**
         * Lets the presenter move focus to the row, which both views do by focusing their root.
         */
        fun requestFocus()
    }

    interface Presenter : BaseContract.Presenter<View, Repository>,
                          FocusablePresenter,
                          InteractivePresenter,
                          Refreshable

    /**
     * Supplies the SPCompoundButtonConfig the presenter reads.
     */
    interface Repository : BaseContract.Repository<SPCompoundButtonConfig>
}
