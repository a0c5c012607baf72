/*
 * Shows the consent banner as a bottom sheet and is the view the banner presenter drives. show()
 * attaches the presenter, expands the sheet and sets the peek height; the presenter then pushes
 * colours, logo, HTML, buttons and the category list through the view methods. Each time the HTML
 * finishes loading, the WebView container is resized: the page height is read with JavaScript and
 * capped at the screen space left after the system bars and the rest of the sheet. dismiss()
 * releases the logo and banner presenters before closing. Engine consent events are observed with
 * this dialog as lifecycle owner and forwarded to the presenter.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.views

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.support.SPLogger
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
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// =================================================================================================
//  Bottom-sheet variant of the consent banner view.
// =================================================================================================

internal class ConsentBannerBottomSheetDialog(
    context: Context,
    private val presenter: SPConsentBannerContract.Presenter,
    private val repository: SPConsentBannerContract.Repository
) : BottomSheetDialog(context), SPConsentBannerContract.View {
    override fun displayToast(message: String) = context.toast(message)
    override fun displayError(message: String) = context.toast(message)
    /**
     * The image and banner presenters are detached before the platform dismiss; the submit
     * coroutine calls this after a 200 result.
     */
    override fun dismiss() {
        imagePresenter.onDetach()
        presenter.onDetach()
        super.dismiss()
    }

    /**
     * The presenter hears about the back press first, then the default handling closes the dialog.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
        super.onBackPressed()
    }

    override fun openUrl(url: String) = context.openUrl(url)

    override fun navigateToBravoVel(applicationId: String) {
        context.startActivity(SPBravoVel.prepareIntent(context, applicationId))
    }

    /**
     * The observer is tied to this dialog's lifecycle. unsubscribeFromConsentEvents removes it by
     * the same event code.
     */
    override fun subscribeToConsentEvents(eventCode: Int) {
        // Forward consent events from the engine to the presenter
        SPConsentEngine.getConsentEventsData(eventCode).observe(this) { event ->
            presenter.onConsentEvent(event)
        }
    }

    override fun unsubscribeFromConsentEvents(eventCode: Int) {
        SPConsentEngine.removeConsentEventData(this, eventCode)
    }

    /**
     * This is built in the constructor, before onCreate, so the view methods and the companion
     * helpers can reach the views as soon as the dialog exists.
     */
    private val binding =
        SPConsentBannerBindingWrapper.bind(context)

    /**
     * This is created on first use, in setLogo or dismiss.
     */
    private val imagePresenter by lazy { SPImagePresenter() }

    /**
     * Both stay null until the matching attach call; refresh calls made before then do nothing.
     */
    private var acceptAllButton: SPButtonView? = null
    private var categoryAdapter: ConsentBannerCategoriesAdapter? = null

    /**
     * Both orientations take the same path: the resize is posted either way.
     */
    private fun applyHeightConstraintsToWebView() {
        if (binding.root.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            postHeightAdjustment()
        } else {
            postHeightAdjustment()
        }
    }

    /**
     * Posting defers the measurement to a later message on the UI thread, after pending layout, so
     * the heights read in adjustWebViewHeight come from a laid-out sheet.
     */
    private fun postHeightAdjustment() {
        // Adjust height after webView content loads
        binding.wvContent.post {
            adjustWebViewHeight(this@ConsentBannerBottomSheetDialog)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshCategories() {
        categoryAdapter?.notifyDataSetChanged()
    }

    override fun refreshAcceptButton() {
        acceptAllButton?.onRefreshRequested()
    }

    override fun refreshCategory(position: Int) {
        categoryAdapter?.notifyItemChanged(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Setup WebView settings
        val wvContent = binding.wvContent
        wvContent.webChromeClient = WebChromeClient()

        // Size the WebView once its page has loaded
        wvContent.webViewClient = object : WebViewClient() {
            // This runs on every page finish, so each setContent reload resizes the container
            // again.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                applyHeightConstraintsToWebView()
            }
        }

        // Make the dialog full-width, height wraps its content
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Move focus to the accept-all button after a short delay
        val acceptAllRoot = binding.btAcceptAll.root
        // The 500 ms delay gives the sheet time to appear before focus moves to the accept-all
        // button.
        acceptAllRoot.postDelayed({
            requestLayoutFocus(acceptAllRoot)
        }, 500)

    }

    /**
     * super.show() runs onCreate on the first show, so the content view exists before the
     * presenter attaches and starts pushing data.
     */
    override fun show() {
        super.show()

        presenter.onAttach(this, repository)

        // Make state set expanded to avoid only partial content show
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Peek height from the screen size:
        val dm = binding.root.resources.displayMetrics

        // The long side is picked in either orientation. For example, on a 1080×2400 screen the
        // peek height is 2400 px both in portrait (heightPixels) and in landscape (widthPixels).
        val h = when (binding.root.context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> dm.widthPixels
            else -> dm.heightPixels
        }
        behavior.peekHeight = h

        SPLogger.d("ConsentBannerBottomSheetDialog", "show()=> ${behavior.peekHeight}")

    }

    @SuppressLint("UseKtx")
    override fun setBackgroundColor(color: String) {
        // The same parsed colour goes on the root and the WebView so the page background matches
        // the sheet.
        binding.root.setBackgroundColor(color.toColor())
        binding.wvContent.setBackgroundColor(color.toColor())
    }

    override fun setLogo(imageUrl: String) {
        // The previous image binding is detached first, so a repeated setLogo replaces it rather
        // than adding a second one.
        imagePresenter.onDetach()
        imagePresenter.onAttach(SPImageView(binding.ivLogo), SPImageRepository(imageUrl, R.drawable.ic_placeholder))
    }

    override fun setContent(html: String) {
        // Setup WebView settings
        with(binding.wvContent) {
            settings.javaScriptEnabled = true
            // With a null base URL the HTML is loaded straight from the string; onPageFinished
            // then triggers the resize.
            loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }

    override fun showAdvancedBannerArea() {
        // With VISIBLE the category list adds to the sheet height measured later; with GONE it
        // takes no space at all.
        binding.rvCategories.visibility = View.VISIBLE

    }

    override fun hideAdvancedBannerArea() {
        binding.rvCategories.visibility = View.GONE
    }

    override fun attachAcceptButton(presenter: SPButtonContract.Presenter, repository: SPButtonContract.Repository) {
        // The view is stored for refreshAcceptButton; the decline and customize views below are
        // not kept.
        acceptAllButton = binding.btAcceptAll.mvp(presenter)
        presenter.onAttach(acceptAllButton!!, repository)
    }

    override fun attachDeclineButton(presenter: SPButtonContract.Presenter, repository: SPButtonContract.Repository) {
        presenter.onAttach(binding.btDecline.mvp(presenter), repository)
    }

    override fun attachCustomizeButton(presenter: SPButtonContract.Presenter, repository: SPButtonContract.Repository) {
        presenter.onAttach(binding.btCustomize.mvp(presenter), repository)
    }

    override fun attachBrandingButton(presenter: SPBrandingContract.Presenter, repository: SPBrandingContract.Repository) {
        presenter.onAttach(binding.branding.mvp(presenter), repository)
    }

    override fun attachAdapter(adapterPresenter: SPConsentBannerContract.CategoryAdapterPresenter, adapterRepository: SPConsentBannerContract.CategoryAdapterRepository) {
        // The adapter is kept for the refresh methods and installed on the category list.
        val adapter = ConsentBannerCategoriesAdapter(adapterPresenter)
        categoryAdapter = adapter
        binding.rvCategories.adapter = adapter
    }

    companion object {

        /**
         * Finds the space left for the WebView container, then asks the page for its height.
         * Example: screen 2400, status bar 60, navigation bar 120, root 1500 with container 800
         * gives other content 700 and a maximum of 2400−60−120−700 = 1520 px.
         */
        private fun adjustWebViewHeight(dialog: ConsentBannerBottomSheetDialog) {
            val resources = dialog.binding.root.context.resources
            val displayMetrics = resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels

            // Get status bar height
            val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // If the platform dimension is not found, the id is 0 and no space is reserved for
            // that bar.
            val statusBarHeight = if (statusBarHeightId > 0) {
                resources.getDimensionPixelSize(statusBarHeightId)
            } else {
                0
            }

            // Get navigation bar height
            val navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight = if (navigationBarHeightId > 0) {
                resources.getDimensionPixelSize(navigationBarHeightId)
            } else {
                0
            }

            // Height of everything in the sheet other than the WebView container
            val wvContentContainerHeight = dialog.binding.wvContentContainer.height
            // Everything in the sheet except the WebView container, taken from the current layout.
            val otherContentHeight = dialog.binding.root.height - wvContentContainerHeight

            // Calculate max visible height
            val maxVisibleHeight = screenHeight - statusBarHeight - navigationBarHeight - otherContentHeight

            // Inject JavaScript to get the actual content height
            val js = """(function() {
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
})();"""

            // The result arrives asynchronously on the UI thread as a string, so the sizing
            // continues in the callback.
            dialog.binding.wvContent.evaluateJavascript(js) { result ->
                adjustScrollViewHeight2(displayMetrics, maxVisibleHeight, dialog, resources, result)
            }
        }

        private fun adjustScrollViewHeight2(
            displayMetrics: DisplayMetrics,
            maxVisibleHeight: Int,
            dialog: ConsentBannerBottomSheetDialog,
            resources: Resources,
            result: String
        ) {
            // The page reports CSS pixels, and multiplying by density gives device pixels: "620"
            // at density 2.5 becomes 1550. A result that does not parse as a number gives 0.
            val contentHeightInPx = result.toFloatOrNull()?.let {
                (it * displayMetrics.density).toInt()
            } ?: 0

            // Set a fixed height on wvContentContainer.
            // We pin it to the content height but never exceed the space that
            // remains after reserving room for the rest of the sheet.
            val wvContentContainerHeight = contentHeightInPx.coerceAtMost(maxVisibleHeight)
            // With the example limit of 1520, a 1550 px page is capped at 1520 and scrolls inside
            // the WebView; a 900 px page gets exactly 900. If the container has no layout params,
            // no height is set.
            dialog.binding.wvContentContainer.layoutParams?.let { params ->
                params.height = wvContentContainerHeight
            }

            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>wvContentContainerHeight $wvContentContainerHeight")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>resources.displayMetrics.heightPixels ${resources.displayMetrics.heightPixels}")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>resources.displayMetrics.widthPixels ${resources.displayMetrics.widthPixels}")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>binding.root.height ${dialog.binding.root.height}")
            SPLogger.d("ConsentBannerBottomSheetDialog", "adjustScrollViewHeight()=>binding.root.width ${dialog.binding.root.width}")
            // Assigning the layout params back makes the view request a new layout, so the height
            // changed above takes effect.
            dialog.binding.wvContentContainer.layoutParams = dialog.binding.wvContentContainer.layoutParams
        }

        private fun requestLayoutFocus(root: ConstraintLayout) {
            root.requestFocus()
        }
    }
}
