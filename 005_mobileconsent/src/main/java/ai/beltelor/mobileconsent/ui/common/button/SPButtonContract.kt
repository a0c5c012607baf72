/*
 * Ties the button's view, presenter and repository into one MVP contract. The view forwards taps,
 * focus changes and refresh requests to the presenter. The presenter reads the repository's
 * SPButtonConfig and pushes the label, colours, background and visibility back to the view.
 */
package ai.beltelor.mobileconsent.ui.common.button

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.LabelableView
import ai.beltelor.mobileconsent.support.mvp.LoadingCapableView
import ai.beltelor.mobileconsent.support.mvp.Refreshable

internal interface SPButtonContract {
    interface View : BaseContract.View, LabelableView, LoadingCapableView, Refreshable,
        FocusableView {
        fun show()
        fun hide()
    }

    interface Presenter : BaseContract.Presenter<View, Repository>, Refreshable,
        FocusablePresenter {
        fun onTap()
    }

    interface Repository : BaseContract.Repository<SPButtonConfig>
}
