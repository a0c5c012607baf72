/*
 * Defines the label's View, Presenter and Repository roles; the view sets its text and color and
 * shows or hides a required indicator driven by SPLabelConfig.
 */
package ai.beltelor.mobileconsent.ui.common.label

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.RequiredIndicatorCapableView

interface SPLabelContract {

    interface View : BaseContract.View, RequiredIndicatorCapableView {

        fun setLabel(text: String)
        fun setTextColor(color: String)
    }

    interface Presenter : BaseContract.Presenter<View, Repository>

    interface Repository : BaseContract.Repository<SPLabelConfig>
}
