package ai.beltelor.mobileconsent.ui

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import ai.beltelor.mobileconsent.support.SPButtonUtils
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.hexToRgba
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.support.extensions.init
import ai.beltelor.mobileconsent.support.extensions.loadLogo
import ai.beltelor.mobileconsent.support.extensions.showLoading
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.consent.banner.CategoryAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("UseKtx")
internal object ConsentBanner {
    /**
     * The repository call runs on the IO dispatcher, and its result is used on the caller's
     * dispatcher.
     */
    private suspend fun loadConsentContent(applicationId: String): SPConsentBannerApiResponse? =
        withContext(Dispatchers.IO) {
            DataFactory.consentRepository.getConsentBanner(applicationId)
        }

    private fun renderUI(activityContext: Context, applicationId: String, result: SPConsentBannerApiResponse) {
        val inflater = LayoutInflater.from(activityContext)
        val binding = SpConsentBannerSheetBinding.inflate(inflater, null, false)
        val dialog = BottomSheetDialog(activityContext)
        // The banner cannot be dismissed by back or outside taps, so it closes only after save or
        // after the preference-center event.
        dialog.setCancelable(false)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(false)
        // Color.parseColor throws IllegalArgumentException on a color string it cannot parse, and
        // no banner is shown then.
        binding.root.setBackgroundColor(Color.parseColor(result.template.settings.backgroundColor))
        dialog.lifecycleScope.launch {
            binding.branding.loadLogo(result.template.settings.logoUrl)
        }

        SPButtonUtils.updateButtonUI(
            binding.btAcceptAll.spButton,
            binding.btAcceptAll.tvLabel,
            binding.btAcceptAll.progressBar,
            result.template.translation.acceptButtonText,
            result.template.settings.acceptButtonTextColor,
            result.template.settings.acceptButtonBackgroundColor,
            result.template.settings.acceptButtonFilling,
            result.template.settings.acceptButtonCorners,
            result.template.settings.acceptButtonType
        )

        SPButtonUtils.updateButtonUI(
            binding.btDecline.spButton,
            binding.btDecline.tvLabel,
            binding.btDecline.progressBar,
            result.template.translation.declineButtonText,
            result.template.settings.declineButtonTextColor,
            result.template.settings.declineButtonBackgroundColor,
            result.template.settings.declineButtonFilling,
            result.template.settings.declineButtonCorners,
            result.template.settings.declineButtonType
        )

        SPButtonUtils.updateButtonUI(
            binding.btCustomize.spButton,
            binding.btCustomize.tvLabel,
            binding.btCustomize.progressBar,
            result.template.translation.customizeButtonText,
            result.template.settings.customizeButtonTextColor,
            result.template.settings.customizeButtonBackgroundColor,
            result.template.settings.customizeButtonFilling,
            result.template.settings.customizeButtonCorners,
            result.template.settings.customizeButtonType
        )

        // init branding
        binding.branding.init(result.template.removeBranding, result.template.settings.textColor)
        binding.wvContent.setBackgroundColor(Color.parseColor(result.template.settings.backgroundColor))
        val html = StringBuilder().apply {
            append("""<!DOCTYPE html><html><head>""")
            append("""    <meta charset="UTF-8">""")
            append("""    <meta name="viewport" content="width=device-width, initial-scale=1.0">""")
            append("""    <style>""")

            // Template colors pass through hexToRgba before going into the CSS rules.
            append("       body { color: ${result.template.settings.textColor.hexToRgba()};}")
            append("       a { color: ${result.template.settings.linkColor.hexToRgba()};}")
            append("       hr { color: ${result.template.settings.lineColor.hexToRgba()};}")

            append("""    </style>""")
            append("""</head>""")
            // The consent message HTML is placed in the body as received.
            append(
                """<body> ${result.template.translation.consentMessageHTMLText} </body>"""
            )
            append("""</html>""")
        }.toString()

        binding.wvContent.setWebChromeClient(WebChromeClient())
        // Links in the consent message open outside the banner
        binding.wvContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {

                // Returning true stops the WebView from loading the link itself; the link goes to
                // whatever app handles ACTION_VIEW.
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                try {
                    activityContext.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; ignore it.
                }
                return true
            }
        }
        binding.wvContent.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null)

        val categories = result.template.templateTranslations.categoryTranslations
        if (result.template.settings.advancedBanner) {
            binding.rvCategories.visibility = View.VISIBLE
            binding.rvCategories.adapter = CategoryAdapter(
                categories,
                Color.parseColor(result.template.settings.textColor)
            ) {
                // Runs on each adapter callback: the accept button shows the save text once any
                // category is enabled and the accept text when none are.
                binding.btAcceptAll.tvLabel.text =
                    if (categories.any { category -> category.isEnabled }) result.template.translation.saveButtonText
                    else result.template.translation.acceptButtonText
            }
        } else {
            binding.rvCategories.visibility = View.GONE
        }

        // A peek height equal to the screen height opens the sheet fully expanded rather than
        // half-collapsed.
        val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
        dialog.behavior.peekHeight = deviceHeight

        binding.btAcceptAll.spButton.setOnClickListener {
            // With advancedBanner, accepting saves only the categories enabled in the list;
            // otherwise every category is saved enabled.
            saveConsent(
                dialog,
                binding.btAcceptAll,
                applicationId,
                categories,
                false,
                result.template.settings.advancedBanner
            )
        }
        binding.btDecline.spButton.setOnClickListener {
            saveConsent(
                dialog,
                binding.btDecline,
                applicationId,
                categories,
                true,
                result.template.settings.advancedBanner
            )
        }
        binding.btCustomize.spButton.setOnClickListener {
            onCustomizeClick(activityContext, dialog, applicationId)
        }

        dialog.create()
        dialog.show()
    }

    private fun onCustomizeClick(
        activityContext: Context,
        dialog: BottomSheetDialog,
        applicationId: String
    ) {
        val consentRepository = DataFactory.consentRepository
        // When a config error is reported, the click does nothing and the banner stays open.
        consentRepository.getConfigError(applicationId)?.let {
            return
        }
        val intent = SPBravoVel.prepareIntent(activityContext, applicationId)
        activityContext.startActivity(intent)
        // The same key is used to clear and then observe, so a value left from an earlier
        // preference-center visit is removed before the observer attaches and cannot dismiss this
        // banner at once.
        SPConsentEngine.removeConsentEventData(dialog, Int.MAX_VALUE - 1)
        SPConsentEngine.getConsentEventsData(Int.MAX_VALUE - 1)
            .observe(dialog, Observer {
                consentRepository.hideConsentBanner(applicationId)
                dialog.dismiss()
            })
    }

    private fun saveConsent(
        dialog: BottomSheetDialog,
        buttonBinding: SpButtonBinding,
        applicationId: String,
        categories: List<SPCategoryTranslations>,
        decline: Boolean,
        advancedBanner: Boolean
    ) {
        val updatedCategories = categories.map { category ->
            val packages = mutableListOf<SPMobilePackage>()
            // Declining disables every category; the advanced banner keeps the per-category choices
            val ifserviceAcceptedManually = when {
                // Decline wins over advancedBanner, so every category is saved disabled even if
                // some were switched on in the list.
                decline -> false
                advancedBanner -> category.isEnabled
                else -> true
            }
            val updatedCategory = category.copy(packages = packages).apply {
                isEnabled = ifserviceAcceptedManually
            }
            // The copy shares the packages list object, so packages added here after the copy
            // appear in updatedCategory; each package's service flag follows the category's final
            // isEnabled.
            category.packages.orEmpty().forEach {
                packages.add(it.copy(service = updatedCategory.isEnabled))
            }
            return@map updatedCategory
        }.toMutableList()

        val consentRepository = DataFactory.consentRepository
        buttonBinding.showLoading()
        // The loading state lasts until the save finishes, and the dialog closes only after that.
        dialog.lifecycleScope.launch {
            consentRepository.saveConsent(applicationId, updatedCategories, decline, advancedBanner)
            buttonBinding.hideLoading()
            dialog.dismiss()
        }
    }

    @Deprecated(
        "Use spConsentEngine.showBanner(...) after initializing the SDK via SPConsentEngine.initialise(...)",
        replaceWith = ReplaceWith("spConsentEngine.showBanner(activityContext)"),
        DeprecationLevel.WARNING
    )
    fun show(activityContext: Context): SPMessage {
        val consentRepository = DataFactory.consentRepository
        // Uses the primary application id of the auth key.
        val applicationId = consentRepository.spAuthKey.applicationId
        return show(activityContext, applicationId)
    }

    /**
     * Shows the banner for the secondary application id of the auth key.
     *
     * Returns an [SPMessage] immediately; the banner itself is shown asynchronously.
     * Possible outcomes:
     *  - `200` — request initiated.
     *  - `400` — secondary application id has not been configured.
     *  - the configuration error reported by the repository for that application id.
     */
    @Deprecated(
        "Use spConsentEngine.showSecondaryBanner(...) after initializing the SDK via SPConsentEngine.initialise(...)",
        replaceWith = ReplaceWith("spConsentEngine.showSecondaryBanner(activityContext)"),
        DeprecationLevel.WARNING
    )
    fun showSecondary(activityContext: Context): SPMessage {
        val secondaryId = DataFactory.consentRepository.spAuthKey.secondaryApplicationId
        // Null and blank ids both count as not configured.
        if (secondaryId.isNullOrBlank()) {
            return SPMessage(400, Strings.secondaryAppNotConfigured())
        }
        return show(activityContext, secondaryId)
    }

    internal fun show(activityContext: Context, applicationId: String): SPMessage {
        val consentRepository = DataFactory.consentRepository
        // A config error is returned to the caller, and nothing is loaded.
        consentRepository.getConfigError(applicationId)?.let { return it }

        // With a LifecycleOwner, loading is cancelled when it is destroyed; any other context gets
        // a main-thread scope tied to no lifecycle.
        val coroutineScope = when (activityContext) {
            is LifecycleOwner -> activityContext.lifecycleScope
            else -> CoroutineScope(Dispatchers.Main)
        }

        coroutineScope.launch {
            // A null response shows nothing, although 200 has already been returned.
            val res = loadConsentContent(applicationId) ?: return@launch
            renderUI(activityContext, applicationId, res)
        }

        // 200 means loading has started, not that the banner has been shown.
        return SPMessage(200, "")
    }
}
