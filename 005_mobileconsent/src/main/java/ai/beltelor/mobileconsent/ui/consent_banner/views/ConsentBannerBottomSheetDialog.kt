/*
 * Shows the consent banner as a bottom sheet that serves as the presenter's view. The banner's
 * HTML is loaded into a WebView, and link taps inside it go to the presenter. When a page finishes
 * loading, the dialog measures the content height with JavaScript and caps it to the free screen
 * space. It then resizes the WebView's container to that height. show() attaches the presenter and
 * dismiss() detaches it, so the presenter is active only while the sheet is on screen. Child
 * buttons, the branding view, the logo and the categories list are each wired to their own
 * presenters through the attach methods.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.views

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.support.SPLifeCycle
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.toast
import ai.beltelor.mobileconsent.ui.common.button.SPButtonView
import ai.beltelor.mobileconsent.ui.common.button.mvp
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract
import ai.beltelor.mobileconsent.ui.common.branding.mvp as brandingMvp
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import ai.beltelor.mobileconsent.ui.common.image.SPImagePresenter
import ai.beltelor.mobileconsent.ui.common.image.SPImageRepository
import ai.beltelor.mobileconsent.ui.common.image.SPImageView
import ai.beltelor.mobileconsent.ui.consent_banner.SPConsentBannerContract
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.content.Context
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ConsentBannerBottomSheetDialog(
    context: Context,
    private val presenter: SPConsentBannerContract.Presenter,
    private val repository: SPConsentBannerContract.Repository
) : BottomSheetDialog(context), SPConsentBannerContract.View {

    /**
     * Inflated when the dialog is constructed, so the views already exist before onCreate sets
     * them as the content.
     */
    private val binding = SPConsentBannerBindingWrapper.bind(context)
    /**
     * Consent-event observers are tied to this lifecycle, and unsubscribing uses the same owner.
     */
    private val hostLifecycle = SPLifeCycle.from(context)
    /**
     * Kept so refreshAcceptButton can reach it; the decline and customize buttons are not stored.
     */
    private var acceptButton: SPButtonView? = null
    private val logoPresenter by lazy { SPImagePresenter() }

    /**
     * Stays null until attachAdapter is called, so the refresh methods do nothing before that.
     */
    private var categoriesAdapter: ConsentBannerCategoriesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.wvContent.apply {
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                // Every navigation is handed to the presenter; returning true keeps the WebView
                // from loading the URL itself.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean = presenter.onLinkTap(request.url.toString())

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The height is measured only after the page has loaded, because the script
                    // reads the rendered document size.
                    applyHeightConstraintsToWebView()
                }
            }
        }

        // Makes the dialog window full width, with its height following the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun applyHeightConstraintsToWebView() {
        if (binding.root.context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            applyHeightConstraints()
        } else {
            applyHeightConstraints()
        }
    }

    private fun applyHeightConstraints() {
        // Posted so the measurement runs after the pending layout pass, when the root and
        // container heights are set.
        binding.wvContent.post {
            adjustWebViewHeight(this)
        }
    }

    companion object {
        private fun adjustWebViewHeight(dialog: ConsentBannerBottomSheetDialog) {
            val resources = dialog.binding.root.context.resources
            val displayMetrics = resources.displayMetrics
            val screenHeightPx = displayMetrics.heightPixels
            
            // The dimension is looked up by name, and 0 is used when the platform does not define
            // it.
            val statusBarResId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeightPx = if (statusBarResId > 0) {
                resources.getDimensionPixelSize(statusBarResId)
            } else {
                0
            }
            
            // Get navigation bar height
            val navBarResId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navBarHeightPx = if (navBarResId > 0) {
                resources.getDimensionPixelSize(navBarResId)
            } else {
                0
            }
            
            // Space taken by everything in the root except the content container
            val wvContainer = dialog.binding.wvContentContainer
            val containerHeightPx = wvContainer.height
            val rootHeightPx = dialog.binding.root.height
            
            // Height of everything in the root except the WebView container, e.g. root 900 minus
            // container 600 gives 300.
            val safeAreaPaddingPx = rootHeightPx - containerHeightPx
            
            // For example, a 2400 px screen minus a status bar of 80, a navigation bar of 130 and
            // padding of 300 leaves 1890 px for the content.
            val maxAvailableHeightPx = screenHeightPx - statusBarHeightPx - navBarHeightPx - safeAreaPaddingPx
            
            // WebView scrollHeight is in CSS pixels, need to convert to device pixels
            dialog.binding.wvContent.evaluateJavascript("""
                (function() {
                    var body = document.body || {};
                    var html = document.documentElement || {};
                    var height = Math.max(
                        body.scrollHeight || 0,
                        body.offsetHeight || 0,
                        html.clientHeight || 0,
                        html.scrollHeight || 0,
                        html.offsetHeight || 0
                    );
                    return height;
                })();
            """.trimIndent()) { result ->
                adjustScrollViewHeight2(
                    displayMetrics,
                    maxAvailableHeightPx,
                    dialog,
                    resources,
                    result as String
                )
            }
        }

        private fun adjustScrollViewHeight2(
            displayMetrics: DisplayMetrics,
            maxAvailableHeightPx: Int,
            dialog: ConsentBannerBottomSheetDialog,
            resources: Resources,
            result: String,
        ) {
            // A result that cannot be parsed (such as "null") counts as 0, which collapses the
            // container.
            val contentHeightCssPx = result.toFloatOrNull() ?: 0f
            // CSS pixels are scaled by display density; for example, 500 CSS px at density 2.75
            // becomes 1375 px.
            val contentHeightPx = (contentHeightCssPx * displayMetrics.density).toInt()

            // Make sure we don't exceed max available height
            val wvContentContainerHeight = contentHeightPx.coerceAtMost(maxAvailableHeightPx)

            val lp = dialog.binding.wvContentContainer.layoutParams
            lp?.height = wvContentContainerHeight

            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>wvContentContainerHeight $wvContentContainerHeight")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>resources.displayMetrics.heightPixels ${resources.displayMetrics.heightPixels}")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>resources.displayMetrics.widthPixels ${resources.displayMetrics.widthPixels}")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>binding.root.height ${dialog.binding.root.height}")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>binding.root.width ${dialog.binding.root.width}")

            // Assigning the params back requests a new layout; changing lp.height alone would not
            // resize the view.
            dialog.binding.wvContentContainer.layoutParams = lp
        }
    }

    override fun show() {
        super.show()
        // The presenter is attached after super.show(), so its first calls to the view find the
        // dialog already showing.
        presenter.onAttach(this, repository)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val display = binding.root.resources.displayMetrics
        
        // Uses the display width in landscape and the height in portrait; for example, a 1080x2400
        // portrait screen gives a peek height of 2400.
        val maxHeight = if (binding.root.context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            display.widthPixels
        } else {
            display.heightPixels
        }
        
        behavior.peekHeight = maxHeight

        SPLogger.d("ConsentBannerBottomSheetDialog", "show()=> ${behavior.peekHeight}")
    }

    // region View implementation

    @SuppressLint("UseKtx")
    override fun setBackgroundColor(color: String) {
        binding.root.setBackgroundColor(color.toColor())
        binding.wvContent.setBackgroundColor(color.toColor())
    }

    override fun setLogo(imageUrl: String) {
        // Detaching first means a repeated call replaces the previous image binding instead of
        // stacking another one.
        logoPresenter.onDetach()
        logoPresenter.onAttach(SPImageView(binding.ivLogo), SPImageRepository(imageUrl, R.drawable.ic_placeholder))
    }

    override fun setContent(html: String) {
        binding.wvContent.apply {
            settings.javaScriptEnabled = true
            // onPageFinished fires after this load and starts the height adjustment.
            loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }

    override fun showAdvancedBannerArea() {
        binding.rvCategories.visibility = View.VISIBLE
    }

    override fun hideAdvancedBannerArea() {
        binding.rvCategories.visibility = View.GONE
    }

    override fun attachAcceptButton(presenter: SPButtonContract.Presenter,
                                    repository: SPButtonContract.Repository) {
        // The button view is created and bound to its presenter before the presenter is attached
        // to it.
        acceptButton = binding.btAcceptAll.mvp(presenter)
        presenter.onAttach(acceptButton!!, repository)
    }

    override fun refreshAcceptButton() {
        acceptButton?.onRefreshRequested()
    }

    override fun attachDeclineButton(presenter: SPButtonContract.Presenter,
                                     repository: SPButtonContract.Repository) {
        // Unlike the accept button, this view is not kept, so it cannot be refreshed later.
        presenter.onAttach(binding.btDecline.mvp(presenter), repository)
    }

    override fun attachCustomizeButton(presenter: SPButtonContract.Presenter,
                                       repository: SPButtonContract.Repository) {
        presenter.onAttach(binding.btCustomize.mvp(presenter), repository)
    }

    override fun attachBrandingButton(presenter: SPBrandingContract.Presenter,
        repository: SPBrandingContract.Repository) {
        presenter.onAttach(binding.branding.brandingMvp(presenter), repository)
    }

    override fun attachAdapter(adapterPresenter: SPConsentBannerContract.CategoryAdapterPresenter,
                               adapterRepository: SPConsentBannerContract.CategoryAdapterRepository) {
        // Only the adapter presenter is used here; the adapter asks it for the item count and for
        // each binding.
        categoriesAdapter = ConsentBannerCategoriesAdapter(adapterPresenter)
        binding.rvCategories.adapter = categoriesAdapter
    }

    override fun refreshCategory(position: Int) {
        // Redraws just the row at the given position, for example after one category is toggled.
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

    override fun dismiss() {
        logoPresenter.onDetach()
        // Both presenters are detached before the dialog closes, which mirrors the attach in
        // show().
        presenter.onDetach()

        super.dismiss()
    }

    override fun openUrl(url: String) {
        context.openUrl(url)
    }

    override fun navigateToBravoVel(applicationId: String) {
        // Opens the preference screen for the given application id in a new activity.
        context.startActivity(SPBravoVel.prepareIntent(context, applicationId))
    }

    override fun subscribeToConsentEvents(eventCode: Int) {
        // Observation is tied to the hosting context's lifecycle.
        SPConsentEngine.getConsentEventsData(eventCode).observe(hostLifecycle, presenter::onConsentEvent)
    }

    override fun unsubscribeFromConsentEvents(eventCode: Int) {
        // Removes the observation made in subscribeToConsentEvents, using the same lifecycle owner
        // and event code.
        SPConsentEngine.removeConsentEventData(hostLifecycle, eventCode)
    }
    // endregion
}
