/*
 * MVP contract for the branding element: the repository adds a branding link, and the view can
 * open URLs, paint focus backgrounds, color its text and show or hide itself.
 */
package ai.beltelor.mobileconsent.ui.common.branding

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusablePresenter
import ai.beltelor.mobileconsent.support.mvp.FocusableView
import ai.beltelor.mobileconsent.support.mvp.InteractivePresenter
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView

interface SPBrandingContract {

    interface Repository : BaseContract.Repository<SPBrandingConfig> {
        val brandingLink: String
    }

    interface View : BaseContract.View, UrlCapableView, FocusableView {
        fun setTextColor(color: String)
        fun show()
        fun hide()
    }

    /**
     * The presenter handles taps and focus changes and attaches to this contract's view and
     * repository.
     */
    interface Presenter : InteractivePresenter, BaseContract.Presenter<View, Repository>, FocusablePresenter
}
