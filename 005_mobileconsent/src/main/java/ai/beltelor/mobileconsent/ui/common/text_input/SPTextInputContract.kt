/*
 * Splits the text input into three roles: the view exposes setters that the presenter calls while
 * rendering, the view reports edits and focus changes to the presenter, and the repository
 * supplies one SPTextInputConfig.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.Refreshable
import ai.beltelor.mobileconsent.support.mvp.ValueChangePresenter

interface SPTextInputContract {

    interface View : BaseContract.View, FocusableView, Refreshable {
        fun setLabel(text: String)
        fun setText(text: String)
        fun setHint(hint: String)
        fun showRequiredIndicator()
        fun hideRequiredIndicator()
        fun setInputType(inputType: Int)
        fun setImeOption(imeOption: Int)
        fun setMaxLines(maxLines: Int)
        fun setLabelColor(color: String)
        fun setTextColor(color: String)
        fun setTextColorHint(color: String)
        fun setRequiredColor(color: String)
        /**
         * The presenter calls this only when maxLines exceeds 1, and passes maxLines as the
         * factor.
         */
        fun setHeightMultiplier(multiplier: Float)
    }

    interface Presenter : BaseContract.Presenter<View, Repository>,
        FocusablePresenter,
        ValueChangePresenter<CharSequence>,
        Refreshable
    interface Repository : BaseContract.Repository<SPTextInputConfig>
}
