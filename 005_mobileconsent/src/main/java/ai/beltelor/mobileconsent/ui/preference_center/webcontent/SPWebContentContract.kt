/*
 * Declares the roles for the web-content screen: the view paints a background and loads HTML, the
 * presenter also handles link taps, and the repository exposes the config plus a client-id lookup.
 */
package ai.beltelor.mobileconsent.ui.preference_center.webcontent

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.support.mvp.UrlTapCapablePresenter

interface SPWebContentContract {
    interface View : BaseContract.View, UrlCapableView {
        fun setBackgroundColor(color: String)
        fun setHtmlContent(htmlContent: String)
    }

    interface Presenter : BaseContract.Presenter<View, Repository>,
        UrlTapCapablePresenter

    interface Repository : BaseContract.Repository<SPWebContentConfig> {
        fun getClientId(applicationId: String): SPDataMessage<String>
    }
}
