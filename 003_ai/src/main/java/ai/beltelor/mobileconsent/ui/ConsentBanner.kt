/*
 * Builds the consent banner as a bottom sheet that cannot be cancelled, and handles its three
 * buttons. The show entry points first ask the repository for a configuration error. If there is
 * none, they launch ShowBannerCoroutine and return HTTP 200 at once, so that result only means the
 * launch happened. renderUI inflates the layout and styles the buttons and WebView from the
 * response template. It also wires the buttons to acceptAll, declineAll and openBravoVel. Accept
 * and decline both show a loading state on the pressed button, then pass a category list and a
 * decline flag to SaveConsentCoroutine in the lifecycle scope of the screen that shows the banner.
 */
package ai.beltelor.mobileconsent.ui

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import ai.beltelor.mobileconsent.support.SPButtonUtils
import ai.beltelor.mobileconsent.support.SPLifeCycle
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.hexToRgba
import ai.beltelor.mobileconsent.support.extensions.init
import ai.beltelor.mobileconsent.support.extensions.showLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.consent.banner.CategoryAdapter
import app.consent.banner.AcceptButtonUpdater as CategoryToggleListener
import app.consent.banner.DismissDialogCallback as ConsentEventsObserver
import app.consent.banner.BannerDataFetcher as LoadConsentContent
import app.consent.banner.FunctionObserver as ObserverAdapter
import app.consent.banner.LogoLoadTask as RenderBannerContent
import app.consent.banner.ConsentBannerLoader as SaveConsentCoroutine
import app.consent.banner.ConsentResponseHandler as ShowBannerCoroutine

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("UseKtx")
internal object ConsentBanner {
    /**
     * Gives each template category the packages that belong to it and sorts the categories. It
     * then picks which categories to save and sets their packages' isEnabled flags, and starts the
     * save with the decline flag false.
     */
    private fun acceptAll(

        res: SPConsentBannerApiResponse,
        uiPackages: List<SPCategoryTranslations>,
        bottomSheet: BottomSheetDialog,
        binding: SpConsentBannerSheetBinding,
        applicationId: String,
        view: View,

    ) {
        val consentRepository = DataFactory.consentRepository

        // A null package list counts as empty, so a category with no stored packages gets an empty
        // list instead of null.
        val packages = res.packages ?: mutableListOf()
        val secondUiPackages = res.template.templateTranslations.categoryTranslations
        for (templatePackage in secondUiPackages) {
            // A package matches when its category equals the template's categoryType or its
            // category's mobileType equals the categoryName. For example, matching packages named
            // B and A are stored as [A, B].
            val matchingPackages = packages.filterTo(mutableListOf()) {
                it.category == templatePackage.categoryType ||
                        it.category?.mobileType == templatePackage.categoryName
            }
                .apply { sortBy { it.name } }
            // Packages already assigned to a category are kept as they are
            if (templatePackage.packages == null) {
                templatePackage.packages = matchingPackages
            }
        }

        // This sorts in place. renderUI passes this same list as uiPackages, so the selection loop
        // below walks the sorted order.
        res.template.templateTranslations.categoryTranslations.sortWith(
            ConsentBannerBuildPackagesSortBy()
        )

        val acceptedUiPackages =
            mutableListOf<SPCategoryTranslations>()

            // Advanced banner keeps only checked or essential categories. Each kept category's
            // packages follow isEnabled, so an essential but unchecked category is saved with its
            // packages disabled.
            if (res.template.settings.advancedBanner) {
                // Example: take three categories that are checked and non-essential, unchecked and
                // essential, and unchecked and non-essential. The first two are kept, the second
                // is saved with all its packages disabled, and the third is dropped.
                uiPackages.forEach { packageItem ->
                    if (packageItem.isEnabled || packageItem.isEssential) {
                        acceptedUiPackages.add(packageItem)
                    }
                }
                acceptedUiPackages.forEach { savedItem ->
                    savedItem.packages?.forEach { it.isEnabled = savedItem.isEnabled }
                }
            } else {
                // Simple banner: every category and every package in the shared template objects
                // is switched on before the save.
                uiPackages.forEach { packageItem ->
                    packageItem.isEnabled = true
                    packageItem.packages?.forEach { it.isEnabled = true }

                    acceptedUiPackages.add(packageItem)
                }
            }
        // The pressed button shows progress, and the same button is also handed to
        // SaveConsentCoroutine.
        binding.btAcceptAll.showLoading()


        // Launched in the lifecycle scope of the screen that shows the banner (the button's
        // context), as the dialog itself has no lifecycle.
        SPLifeCycle.from(view.context).lifecycleScope.launch(
            block = { SaveConsentCoroutine(
                consentRepository,
                acceptedUiPackages,
                false,
                applicationId,
                bottomSheet,
                res.template.settings.advancedBanner,
                binding.btAcceptAll
            ) }
        )
    }

    /**
     * Unlike acceptAll, this changes no template objects. It passes an empty category list with
     * the decline flag set to true.
     */
    private fun declineAll(
        bottomSheet: BottomSheetDialog,
        binding: SpConsentBannerSheetBinding,
        applicationId: String,
        res: SPConsentBannerApiResponse,
        view: View
    ) {
        val consentRepository = DataFactory.consentRepository

        binding.btDecline.showLoading()

        SPLifeCycle.from(view.context).lifecycleScope.launch(
            block = { SaveConsentCoroutine(
                consentRepository,
                mutableListOf(),
                true,
                applicationId,
                bottomSheet,
                res.template.settings.advancedBanner,
                binding.btDecline
            ) }
        )

    }

    /**
     * Opens the preference center activity and then observes its consent events for this banner.
     * It returns without opening anything when the repository reports a config error for this
     * application id.
     */
    private fun openBravoVel(
        activityContext: Context,
        bottomSheet: BottomSheetDialog,
        applicationId: String,
        view: View
    ) {
        val consentRepository = DataFactory.consentRepository

        if (consentRepository.getConfigError(applicationId) != null) {
            return
        }

        activityContext.startActivity(
            SPBravoVel.prepareIntent(activityContext, applicationId)
        )

        // The removal and the observation below must use the same request code, so that they act
        // on the same event data.
        val spConsentEngine = SPConsentEngine.Companion
        // Request code of the preference center opened from the banner
        spConsentEngine.removeConsentEventData(SPLifeCycle.from(activityContext), 2147483646)
        val consentState =
            spConsentEngine.getConsentEventsData(2147483646)


        // Observes with the screen that shows the banner as lifecycle owner, so delivery stops
        // once its lifecycle ends.
        consentState.observe(
            SPLifeCycle.from(activityContext), ObserverAdapter(
                ConsentEventsObserver(consentRepository, applicationId, bottomSheet)
            )
        )
    }

    /**
     * The fetch runs on the IO dispatcher, so callers may suspend here from the main thread. The
     * result is whatever fetch returns.
     */
    internal suspend fun loadConsentContent(applicationId: String) =
        withContext(Dispatchers.IO) { LoadConsentContent(applicationId).fetch() }

    /**
     * Creates views and a dialog, so it must run on the main thread. With cancel and outside touch
     * both disabled, the sheet closes only through code.
     */
    internal fun renderUI(
        activityContext: Context,
        applicationId: String,
        res: SPConsentBannerApiResponse
    ) {
        val binding = SpConsentBannerSheetBinding.inflate(
            LayoutInflater.from(activityContext), null, false
        )
        val bottomSheet = BottomSheetDialog(activityContext)

        bottomSheet.setCancelable(false)
        bottomSheet.setContentView(binding.root)
        bottomSheet.setCanceledOnTouchOutside(false)

        // Color.parseColor throws IllegalArgumentException on a malformed color string, so a bad
        // background value stops rendering at this point.
        binding.root.setBackgroundColor(Color.parseColor(res.template.settings.backgroundColor))

        // The banner content is filled in asynchronously in the screen's scope while the rest of
        // the setup continues.
        SPLifeCycle.from(activityContext).lifecycleScope.launch { RenderBannerContent(binding, res).execute() }

        // Each button takes its label, text and background colors, filling, corners and type from
        // the matching template fields.
        SPButtonUtils.updateButtonUI(
            binding.btAcceptAll.spButton,
            binding.btAcceptAll.tvLabel,
            binding.btAcceptAll.progressBar,
            res.template.translation.acceptButtonText,
            res.template.settings.acceptButtonTextColor,
            res.template.settings.acceptButtonBackgroundColor,
            res.template.settings.acceptButtonFilling,
            res.template.settings.acceptButtonCorners,
            res.template.settings.acceptButtonType
        )
        SPButtonUtils.updateButtonUI(
            binding.btDecline.spButton,
            binding.btDecline.tvLabel,
            binding.btDecline.progressBar,
            res.template.translation.declineButtonText,
            res.template.settings.declineButtonTextColor,
            res.template.settings.declineButtonBackgroundColor,
            res.template.settings.declineButtonFilling,
            res.template.settings.declineButtonCorners,
            res.template.settings.declineButtonType
        )
        SPButtonUtils.updateButtonUI(
            binding.btCustomize.spButton,
            binding.btCustomize.tvLabel,
            binding.btCustomize.progressBar,
            res.template.translation.customizeButtonText,
            res.template.settings.customizeButtonTextColor,
            res.template.settings.customizeButtonBackgroundColor,
            res.template.settings.customizeButtonFilling,
            res.template.settings.customizeButtonCorners,
            res.template.settings.customizeButtonType
        )

        binding.branding.init(
            res.template.removeBranding,
            res.template.settings.textColor
        )

        binding.wvContent.setBackgroundColor(Color.parseColor(res.template.settings.backgroundColor))

        // Wrap the consent message in an HTML page styled with the template colors
        val htmlContent = buildString {
            append("<!DOCTYPE html>")
            append("<html>")
            append("<head>")
            append("    <meta charset=\"UTF-8\">")
            append("    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
            append("    <style>")
            // Template hex colors go through hexToRgba for CSS. The consent message HTML is
            // inserted into the body unchanged.
            append("       body { color: ${res.template.settings.textColor.hexToRgba()};}")
            append("       a { color: ${res.template.settings.linkColor.hexToRgba()};}")
            append("       hr { color: ${res.template.settings.lineColor.hexToRgba()};}")
            append("    </style>")
            append("</head>")
            append("<body> ${res.template.translation.consentMessageHTMLText} </body>")
            append("</html>")
        }

        binding.wvContent.setWebChromeClient(WebChromeClient())
        binding.wvContent.setWebViewClient(ConsentWebViewClient(activityContext))

        // The page loads with a null base URL and history URL. Navigation inside it goes to the
        // ConsentWebViewClient set above.
        binding.wvContent.loadDataWithBaseURL(null, htmlContent, "text/html; charset=UTF-8", "UTF-8", null)

        val categories = res.template.templateTranslations.categoryTranslations

        // Only the advanced banner shows per-category toggles. The adapter and
        // CategoryToggleListener share the categories list that acceptAll later reads, so any
        // isEnabled changes made through them decide what is saved.
        if(res.template.settings.advancedBanner) {
            binding.rvCategories.visibility = View.VISIBLE
            binding.rvCategories.adapter = CategoryAdapter(
                categories, Color.parseColor(res.template.settings.textColor),
                CategoryToggleListener(res, categories, binding)
            )

        }else{
            binding.rvCategories.visibility = View.GONE
        }

        // Setting the peek height to the full screen height in pixels makes the sheet open fully
        // expanded instead of partly collapsed.
        bottomSheet.behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels

        binding.btAcceptAll.spButton.setOnClickListener {

            // it is the clicked button view. Its context supplies the lifecycle scope used for
            // saving.
            acceptAll(res, categories, bottomSheet, binding, applicationId, it)
        }

        binding.btDecline.spButton.setOnClickListener {

            declineAll(bottomSheet, binding, applicationId, res, it)
        }

        binding.btCustomize.spButton.setOnClickListener {
            openBravoVel(activityContext, bottomSheet, applicationId, it)
        }

        bottomSheet.create()
        bottomSheet.show()
    }

    @Deprecated(
        message = "Use spConsentEngine.showBanner(...) after initializing the SDK via SPConsentEngine.initialise(...)",
        replaceWith = ReplaceWith("spConsentEngine.showBanner(activityContext)")
    )
    /**
     * Uses the primary application id from the stored auth key.
     */
    fun show(activityContext: Context): SPMessage {
        val applicationId = DataFactory.consentRepository.spAuthKey.applicationId

        return show(activityContext, applicationId)
    }


    @Deprecated(
        message = "Use spConsentEngine.showSecondaryBanner(...) after initializing the SDK via SPConsentEngine.initialise(...)",
        replaceWith = ReplaceWith("spConsentEngine.showSecondaryBanner(activityContext)")
    )
    /**
     * If the secondary id is null or blank, this returns HTTP 400 with a message and shows
     * nothing.
     */
    fun showSecondary(activityContext: Context): SPMessage {
        val secondaryApplicationId = DataFactory.consentRepository.spAuthKey.secondaryApplicationId
        if (secondaryApplicationId.isNullOrBlank()) {
            return SPMessage(HttpURLConnection.HTTP_BAD_REQUEST, Strings.secondaryAppNotConfigured())
        }

        return show(activityContext, secondaryApplicationId)
    }

    /**
     * Returns the repository's config error unchanged when there is one. Otherwise it starts the
     * banner and returns 200 with an empty message before anything appears on screen.
     */
    internal fun show(activityContext: Context, applicationId: String): SPMessage {
        val consentRepository = DataFactory.consentRepository
        consentRepository.getConfigError(applicationId)?.let { return it }

        activityContext.let {
            // A context that is not a LifecycleOwner gets a new main-thread scope that is not tied
            // to any lifecycle.
            val lifecycleScope =
                if (activityContext is LifecycleOwner) activityContext.lifecycleScope else CoroutineScope(
                    Dispatchers.Main
                )

            lifecycleScope.launch { ShowBannerCoroutine(applicationId, activityContext).handle() }
        }

        return SPMessage(HttpURLConnection.HTTP_OK, "")
    }

}
