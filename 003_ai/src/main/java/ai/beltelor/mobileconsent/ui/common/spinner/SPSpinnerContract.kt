/*
 * Defines the spinner field's three roles. The presenter reads a config from the repository and
 * pushes the label, colors, items and selection into the view. The view reports selections and
 * focus changes back to the presenter.
 */
package ai.beltelor.mobileconsent.ui.common.spinner

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.Refreshable
import ai.beltelor.mobileconsent.support.mvp.RequiredIndicatorCapableView

interface SPSpinnerContract {
    interface View : BaseContract.View, FocusableView, Refreshable, RequiredIndicatorCapableView {
        fun setLabel(text: String)
        fun setLabelColor(color: String)
        fun setItemTextColor(color: String)
        /**
         * A null focusAlpha lets the view fall back to its own default opacity.
         */
        fun setSpinnerColors(bgColor: String, focusColor: String, focusAlpha: Float?)
        fun setItems(items: List<String>)
        fun setSelectedIndex(index: Int)
    }

    interface Presenter : BaseContract.Presenter<View, Repository>, FocusablePresenter, Refreshable {
        fun onItemSelected(position: Int)
        fun onReset()
    }

    interface Repository : BaseContract.Repository<SPSpinnerConfig>
}
