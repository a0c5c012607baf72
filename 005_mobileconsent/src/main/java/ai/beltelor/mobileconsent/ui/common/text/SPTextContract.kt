/*
 * Ties a text element's presenter, repository and view together: the repository holds an
 * SPTextConfig, the presenter reads it and pushes its values to the view, and the view sends link
 * taps and focus changes back to the presenter.
 */
package ai.beltelor.mobileconsent.ui.common.text

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.Refreshable
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.support.mvp.UrlTapCapablePresenter
import ai.beltelor.mobileconsent.support.mvp.VisibilityCapableView

/** Shared contract for SPText. */
interface SPTextContract {

    interface Presenter :
            BaseContract.Presenter<View, Repository>,
            UrlTapCapablePresenter,
            Refreshable,
            FocusablePresenter

    interface Repository : BaseContract.Repository<SPTextConfig>

    interface View :
            BaseContract.View,
            UrlCapableView,
            VisibilityCapableView,
            FocusableView {

        /**
         * Each style covers the whole string; the presenter calls setHTML instead when the config
         * is HTML.
         */
        fun setText(text: String, styles: List<SPTextStyle> = listOf())
        fun setHTML(html: String)

        fun setTextColor(color: String)
        fun setHighlightColor(color: String)

    }

}
