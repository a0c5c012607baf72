/*
 * Shows the consent banner as a centered, transparent-windowed dialog and acts as the passive view
 * for a banner presenter. The presenter is attached in show() and then pushes background color,
 * logo, HTML content, buttons and the category list into it through the contract methods. Link
 * taps in the WebView, consent events and navigation requests are sent back to the presenter or to
 * the hosting context. dismiss() reverses show(): it detaches the presenters and ends the
 * dialog-scoped lifecycle, if one is in use, before closing the window.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.views

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import ai.beltelor.mobileconsent.support.SPLifeCycleOwner
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.support.toast
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract
import ai.beltelor.mobileconsent.ui.common.branding.mvp
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import ai.beltelor.mobileconsent.ui.common.button.SPButtonView
import ai.beltelor.mobileconsent.ui.common.button.mvp
import ai.beltelor.mobileconsent.ui.common.image.SPImagePresenter
import ai.beltelor.mobileconsent.ui.common.image.SPImageRepository
import ai.beltelor.mobileconsent.ui.common.image.SPImageView
import ai.beltelor.mobileconsent.ui.consent_banner.SPConsentBannerContract
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class ConsentBannerMiddleDialog(
    context: Context,
    private val presenter: SPConsentBannerContract.Presenter,
    private val repository: SPConsentBannerContract.Repository
) : Dialog(context, R.style.Theme_BelteLorMobile_Dialog),
    SPConsentBannerContract.View {

    /**
     * Inflated with no parent when the dialog is constructed, so every view exists before onCreate
     * calls setContentView with the root.
     */
    private val binding = SpConsentBannerSheetBinding.inflate(LayoutInflater.from(context), null, false)

    // Uses the hosting context's lifecycle when available, otherwise a dialog-scoped one
    private val lifecycleOwner: LifecycleOwner by lazy { context as? LifecycleOwner ?: SPLifeCycleOwner() }

    /**
     * Kept so refreshAcceptButton can reach the wrapped button later; it stays null until
     * attachAcceptButton runs, so an earlier refresh does nothing.
     */
    private var acceptButton: SPButtonView? = null
    /**
     * Stays null until attachAdapter runs, so refreshCategory and refreshCategories do nothing
     * before then.
     */
    private var categoriesAdapter: ConsentBannerCategoriesAdapter? = null
    /**
     * One presenter is reused for every setLogo call and is detached again in dismiss.
     */
    private val logoPresenter by lazy { SPImagePresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A transparent window background lets the color set on the root in setBackgroundColor be
        // the only visible background.
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
        }
        with(binding.wvContent) {
            webChromeClient = WebChromeClient()
            // Each link tap goes to the presenter. If onLinkTap returns true, the WebView does not
            // load the URL; if it returns false, the WebView navigates itself.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean {
                    return presenter.onLinkTap(request.url.toString())
                }
            }
        }
    }

    override fun show() {
        // super.show() runs onCreate on first display, so the content view and WebView clients
        // exist before the presenter starts pushing data. The dialog-scoped owner is set to
        // STARTED before onAttach so subscriptions made during attach are bound to an active
        // lifecycle.
        super.show()
        (lifecycleOwner as? SPLifeCycleOwner)?.registry?.currentState = Lifecycle.State.STARTED
        presenter.onAttach(this, repository)
    }

    @SuppressLint("UseKtx")
    override fun setBackgroundColor(color: String) {
        // Applied to both the root and the WebView so the HTML area does not keep its own default
        // background against the banner color.
        binding.root.setBackgroundColor(color.toColor())
        binding.wvContent.setBackgroundColor(color.toColor())
    }

    override fun setLogo(imageUrl: String) {
        // Detaching first keeps only one presenter binding on ivLogo when the logo URL changes;
        // the placeholder drawable is passed as the fallback.
        logoPresenter.onDetach()
        logoPresenter.onAttach(
            SPImageView(binding.ivLogo),
            SPImageRepository(imageUrl, R.drawable.ic_placeholder)
        )
    }

    override fun setContent(html: String) {
        // The HTML is loaded as data with an explicit UTF-8 encoding and no base URL or history
        // URL.
        binding.wvContent.loadDataWithBaseURL(
            null,
            html,
            "text/html; charset=UTF-8",
            "UTF-8",
            null
        )
    }

    override fun showAdvancedBannerArea() {
        binding.rvCategories.visibility = View.VISIBLE
    }

    override fun hideAdvancedBannerArea() {
        // GONE removes the category list from layout entirely instead of just hiding it.
        binding.rvCategories.visibility = View.GONE
    }

    override fun attachAcceptButton(
        presenter: SPButtonContract.Presenter,
        repository: SPButtonContract.Repository
    ) {
        // The wrapped view is stored before onAttach so refreshAcceptButton can reach the same
        // instance later.
        acceptButton = binding.btAcceptAll.mvp(presenter)
        presenter.onAttach(acceptButton as SPButtonView, repository)
    }

    override fun refreshAcceptButton() {
        acceptButton?.onRefreshRequested()
    }

    override fun attachDeclineButton(
        presenter: SPButtonContract.Presenter,
        repository: SPButtonContract.Repository
    ) {
        presenter.onAttach(
            binding.btDecline.mvp(presenter),
            repository
        )
    }

    override fun attachCustomizeButton(
        presenter: SPButtonContract.Presenter,
        repository: SPButtonContract.Repository
    ) {
        presenter.onAttach(
            binding.btCustomize.mvp(presenter),
            repository
        )
    }

    override fun attachBrandingButton(
        presenter: SPBrandingContract.Presenter,
        repository: SPBrandingContract.Repository
    ) {
        presenter.onAttach(
            binding.branding.mvp(presenter),
            repository
        )
    }

    override fun attachAdapter(
        adapterPresenter: SPConsentBannerContract.CategoryAdapterPresenter,
        adapterRepository: SPConsentBannerContract.CategoryAdapterRepository
    ) {
        // A new adapter replaces any previous one; only the adapter presenter is handed to it.
        categoriesAdapter = ConsentBannerCategoriesAdapter(adapterPresenter)
        binding.rvCategories.adapter = categoriesAdapter
    }

    override fun refreshCategory(position: Int) {
        // position is the adapter index of a single category; only that row is rebound.
        categoriesAdapter?.notifyItemChanged(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshCategories() {
        categoriesAdapter?.notifyDataSetChanged()
    }

    override fun displayToast(message: String) {
        context.toast(message)
    }

    override fun displayError(message: String) {
        context.toast(message)
    }

    /**
     * Presenters are detached before the lifecycle is set to DESTROYED and the window closes. When
     * the hosting context supplies the lifecycle, it is left untouched.
     */
    override fun dismiss() {
        logoPresenter.onDetach()
        presenter.onDetach()
        (lifecycleOwner as? SPLifeCycleOwner)?.registry?.currentState = Lifecycle.State.DESTROYED
        super.dismiss()
    }

    override fun openUrl(url: String) {
        context.openUrl(url)
    }

    /**
     * The activity is started from the dialog's context with an intent built for the given
     * applicationId.
     */
    override fun navigateToBravoVel(applicationId: String) {
        context.startActivity(
            SPBravoVel.prepareIntent(
                context,
                applicationId
            )
        )
    }

    /**
     * The observation is bound to lifecycleOwner, and each event for eventCode is forwarded to
     * presenter.onConsentEvent.
     */
    override fun subscribeToConsentEvents(eventCode: Int) {
        SPConsentEngine.getConsentEventsData(eventCode)
            .observe(
                lifecycleOwner,
                presenter::onConsentEvent
            )
    }

    /**
     * Removal is keyed by the same owner and event code used when subscribing.
     */
    override fun unsubscribeFromConsentEvents(eventCode: Int) {
        SPConsentEngine.removeConsentEventData(
            lifecycleOwner,
            eventCode
        )
    }
}
