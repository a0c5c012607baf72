/*
 * Defines the view, presenter and repository roles for the consent banner, plus a holder view,
 * adapter presenter and adapter repository for its category list. The view exposes dialog controls
 * and content setters. It also has slots where button and checkbox components are attached, each
 * with its own presenter and repository pair. The repository forwards data reads and the consent
 * submission. Submission is its only suspending call, so it has to run inside a coroutine.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.support.mvp.BaseAdapterContract
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.BrandingCapableView
import ai.beltelor.mobileconsent.support.mvp.ErrorCapableView
import ai.beltelor.mobileconsent.support.mvp.ToastCapableView
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.support.mvp.UrlTapCapablePresenter
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract

internal interface SPConsentBannerContract {
    /**
     * The view also inherits the toast, error, URL and branding interfaces, so an implementer must
     * fulfil their members as well.
     */
    interface View :
        BaseContract.View,
        ToastCapableView,
        ErrorCapableView,
        UrlCapableView,
        BrandingCapableView {
        fun dismiss()
        fun setCancelable(cancellable: Boolean)
        fun setCanceledOnTouchOutside(cancellable: Boolean)
        fun setBackgroundColor(color: String)
        fun setLogo(imageUrl: String)
        fun setContent(html: String)
        fun showAdvancedBannerArea()
        fun hideAdvancedBannerArea()
        /**
         * The accept, decline and customize buttons are each attached with their own presenter and
         * repository pair; only the accept button has a separate refresh call.
         */
        fun attachAcceptButton(
            presenter: SPButtonContract.Presenter,
            repository: SPButtonContract.Repository,
        )
        fun refreshAcceptButton()
        fun attachDeclineButton(
            presenter: SPButtonContract.Presenter,
            repository: SPButtonContract.Repository,
        )
        fun attachCustomizeButton(
            presenter: SPButtonContract.Presenter,
            repository: SPButtonContract.Repository,
        )
        /**
         * The category list is driven by the adapter presenter and repository declared below;
         * refreshCategory targets one list position, and refreshCategories targets the whole list.
         */
        fun attachAdapter(
            adapterPresenter: CategoryAdapterPresenter,
            adapterRepository: CategoryAdapterRepository,
        )
        fun refreshCategory(position: Int)
        fun refreshCategories()
        fun navigateToBravoVel(applicationId: String)
        /**
         * Subscribing and unsubscribing are both keyed by an event code, so a matching pair uses
         * the same code.
         */
        fun subscribeToConsentEvents(eventCode: Int)
        fun unsubscribeFromConsentEvents(eventCode: Int)
    }

    interface Presenter :
        BaseContract.Presenter<View, Repository>,
        UrlTapCapablePresenter {
        /**
         * Events arrive wrapped in a data message, which carries a status code alongside the
         * event.
         */
        fun onConsentEvent(event: SPDataMessage<SPConsentEvent>)
    }

    interface Repository : BaseContract.Repository<SPConsentBannerConfig> {
        fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse>
        /**
         * This is the only suspending call. It returns a list of consent data, and the declined
         * flag travels with the action.
         */
        suspend fun submitConsentAction(
            applicationId: String,
            consentAction: SPConsentAction,
            declined: Boolean,
        ): SPDataMessage<List<SPConsentData>>

        /**
         * A non-null result is treated by the factory as an error to hand back instead of showing
         * the banner.
         */
        fun getConfigError(applicationId: String): SPMessage?
        fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus>
        fun getClientId(applicationId: String): SPDataMessage<String>
    }

    /**
     * Each category row receives its checkbox as a compound button presenter and repository pair.
     */
    interface CategoryHolderView : BaseAdapterContract.ViewHolder {
        fun attachCheckbox(
            presenter: SPCompoundButtonContract.Presenter,
            repository: SPCompoundButtonContract.Repository,
        )
    }

    /**
     * Both adapter types are typed on SPCategoryTranslations, so each list item is one category's
     * translation entry.
     */
    interface CategoryAdapterPresenter : BaseAdapterContract.Presenter<SPCategoryTranslations, CategoryHolderView, CategoryAdapterRepository>

    interface CategoryAdapterRepository : BaseAdapterContract.Repository<SPCategoryTranslations>
}
