/*
 * Defines the model-view-presenter roles for the text input. The presenter handles focus changes,
 * text changes and refresh requests. The view exposes setters the presenter calls to push config
 * values onto the widget. The repository supplies the SPTextInputConfig both sides read.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.Refreshable
import ai.beltelor.mobileconsent.support.mvp.RequiredIndicatorCapableView
import ai.beltelor.mobileconsent.support.mvp.ValueChangePresenter

interface SPTextInputContract {

    interface Presenter :
        BaseContract.Presenter<View, Repository>,
        FocusablePresenter,
        ValueChangePresenter<CharSequence>,
        Refreshable

    interface View :
        BaseContract.View,
        FocusableView,
        Refreshable,
        RequiredIndicatorCapableView {

        fun setLabel(text: String)

        fun setText(text: String)

        fun setHint(hint: String)

        fun setInputType(inputType: Int)

        fun setImeOption(imeOption: Int)

        fun setMaxLines(maxLines: Int)

        fun setLabelColor(color: String)

        fun setTextColor(color: String)

        fun setTextColorHint(color: String)

        /**
         * Scales the input's current layout height, and the presenter calls it only for multi-line
         * fields.
         */
        fun setHeightMultiplier(multiplier: Float)
    }

    /**
     * Holds the config that the presenter reads to fill the view and writes typed text back into.
     */
    interface Repository : BaseContract.Repository<SPTextInputConfig>
}
