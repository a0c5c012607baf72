/*
 * Shows the consent preference center for one application ID and lets the user save or decline
 * category consent, submit a data request, or close the screen. On creation it fetches the
 * center's configuration, then the banner data, and builds one tab per available section:
 * settings, cookie declaration, privacy policy and data request form. Tab titles and fragments are
 * collected in two parallel lists, so a selected tab's title finds its fragment by index. The
 * companion's click handlers read the selected tab's title to decide what Save or Decline submits.
 * Cancel and Back fire a client-closed event before the screen closes.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.data.enums.SPDataRequestTypeV2
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpBravoVelActivityBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.SPButtonUtils
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import ai.beltelor.mobileconsent.support.extensions.init
import ai.beltelor.mobileconsent.support.extensions.showLoading
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.withAlpha
import ai.beltelor.mobileconsent.ui.preference_center.dsar.SPDataRequestFragment
import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.SPDataRequestV2Fragment
import ai.beltelor.mobileconsent.ui.preference_center.webcontent.SPWebContentConfig
import ai.beltelor.mobileconsent.ui.preference_center.webcontent.SPWebContentFragment
import ai.beltelor.mobileconsent.ui.preference_center.webcontent.SPWebContentType
import app.consent.categories.FetchBravoVelCoroutine
import app.consent.categories.FetchConsentBannerCoroutine
import app.consent.categories.submitDataRequest
import app.consent.categories.submitConsentAction as updateCategories
import l.submitDataRequestForm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Activity that displays the Preference Center UI for a specific [applicationId].
 *
 * The activity loads the preference center configuration, renders tabs for settings,
 * policies and an optional data request form, and styles the action buttons.
 */
class SPBravoVel : FragmentActivity() {
    /**
     * Static entry points and view callbacks. The click handlers take the activity as a parameter
     * so they can reach its private binding and fragment fields.
     */
    companion object {
        /**
         * Deprecated immediate launcher for the preference center.
         *
         * @param context Caller context used to start the activity.
         * @param applicationId Application identifier of the consent configuration.
         * @return The configuration error, or a success message once the activity was started.
         */
        @Deprecated(
            "Use spConsentEngine.showBravoVel(...) after initializing the SDK via SPConsentEngine.initialise(...)",
            ReplaceWith("spConsentEngine.showBravoVel(context, applicationId)"),
            level = DeprecationLevel.WARNING
        )
        /**
         * Returns the repository's configuration error for this application ID when there is one.
         * Otherwise it starts the screen and returns code 200 with an empty message.
         */
        fun show(context: Context, applicationId: String): SPMessage {
            // The activity starts only when getConfigError returns null; an existing error is
            // returned unchanged and nothing is shown.
            return DataFactory.consentRepository.getConfigError(applicationId) ?:
            run {
                context.startActivity(prepareIntent(context, applicationId))
                SPMessage(200, "")
            }
        }

        /**
         * The "APPLICATION_ID" extra key must match the key read by the applicationId property. If
         * it does not, the screen loads with an empty ID.
         */
        internal fun prepareIntent(context: Context, applicationId: String):Intent{
            return Intent(context, SPBravoVel::class.java).apply {
                putExtra("APPLICATION_ID", applicationId)
            }
        }

        /**
         * The closed event is fired before finish() so it is sent while the activity's
         * applicationId and repository lookups are still in use.
         */
        private fun onCancelClick(center: SPBravoVel, view: View) {
            center.fireClientClosedEvent()
            center.finish()
        }

        /**
         * Acts only while the settings tab is selected, which it detects by comparing the selected
         * tab's text with the translated settings title. On any other tab a Decline click does
         * nothing.
         */
        private fun onDeclineClick(center: SPBravoVel, response: SPBravoVelApiResponse, clickedView: View) {
            val tabTitle = center.binding.tabLayout.getTabAt(
                center.binding.tabLayout.selectedTabPosition
            )?.text
            if (tabTitle == response.template.spBravoVelTabsTranslation.settingsTabTitle) {
                val translation = response.translation.categoryTranslations
                val button = center.binding.actions.btDecline
                // The button is put into its loading state here and also handed to
                // updateCategories, the imported alias of submitConsentAction. Decline passes true
                // as the flag where Save passes false.
                button.showLoading()
                // The coroutine runs in a new scope on the IO dispatcher rather than in
                // lifecycleScope, so finishing the activity does not cancel it.
                CoroutineScope(Dispatchers.IO).launch {
                    updateCategories(translation, center, true, button)
                }
            }
        }

        /**
         * On the data request tab Save submits the form; on every other tab it submits the
         * category choices. The policy tabs hide the Save button, so in practice that means the
         * settings tab.
         */
        private fun onSaveClick(
            center: SPBravoVel,
            response: SPBravoVelApiResponse,
            clickedView: View
        ) {
            val tabTitle = center.binding.tabLayout.getTabAt(
                center.binding.tabLayout.selectedTabPosition
            )?.text
            if (tabTitle == response.template.spBravoVelTabsTranslation.dataRequestTabTitle) {
                val button = center.binding.actions.btSave
                val requestForm = response.template.dataRequestForm
                // Null when the v1 fragment was never created (a form with a dsarId) or when that
                // fragment returns no config. In either case the v1 submit below is skipped.
                val config = center.dataRequestFragmentComm?.requestConfig()
                if (requestForm != null  && config != null) {
                    // The entered texts are stored on the activity's dataRequestValues before
                    // submitDataRequest is called, and that call receives the activity as
                    // bravoVel.
                    center.dataRequestValues.name = config.nameConfig.text
                    center.dataRequestValues.email = config.emailConfig.text
                    center.dataRequestValues.phone = config.phoneConfig.text
                    center.dataRequestValues.address = config.addressConfig.text
                    center.dataRequestValues.message = config.messageConfig.text
                    // Keeps the previous type when nothing is selected. The first time, that is
                    // the DATA_EXPORT key set in the field's initializer.
                    center.dataRequestValues.type =
                        config.selectedRequestOption()?.key ?: center.dataRequestValues.type
                    button.showLoading()
                    CoroutineScope(Dispatchers.IO).launch {
                        submitDataRequest(
                            bravoVel = center,
                            dataRequestForm = requestForm,
                            response,
                            button
                        )
                    }
                }
                // The v2 form posts its custom controls and the chosen request type.
                val v2Fragment = center.dataRequestV2Fragment
                // setupTabs creates at most one of the two data request fragments, so only one of
                // the v1 and v2 submits runs for a given form.
                if (requestForm != null && v2Fragment != null) {
                    // Falls back to EXPORT when the fragment has no config or no option is
                    // selected.
                    val type = v2Fragment.requestConfig()?.selectedRequestOption() ?: SPDataRequestTypeV2.EXPORT
                    button.showLoading()
                    CoroutineScope(Dispatchers.IO).launch {
                        // collectFormFields() is evaluated inside the launched block, so it runs
                        // on an IO thread together with the submit.
                        submitDataRequestForm(v2Fragment.collectFormFields(), requestForm.dsarId, type.key,
                            requestForm, center, v2Fragment, button)
                    }
                }
            } else {
                // Any tab other than the data request tab submits the category translations, with
                // the flag set to false.
                val translation = response.translation.categoryTranslations
                val button = center.binding.actions.btSave
                button.showLoading()
                CoroutineScope(Dispatchers.IO).launch {
                    updateCategories(translation, center, false, button)
                }
            }
        }

        /**
         * Focus listener for the branding view. When focused it draws a smooth fill using
         * Config.FOCUS_OVERLAY_COLOR at 0.05f; when focus leaves it repaints the view with color
         * int 0.
         */
        private fun applyFocusBackground(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                view.applyFocusedBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    Config.FOCUS_OVERLAY_COLOR,
                    0.05f
                )
            } else {
                view.applyBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    0.colorIntToHex(true)
                )
            }
        }
        /**
         * Focus listener for each tab view. When focused it draws a sharp fill of black at 10%
         * alpha. When unfocused it applies a smooth fill of color 0 with the focused-background
         * call and a 0f amount, instead of applyBackground.
         */
        private fun applySharpFocusBackground(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                view.applyFocusedBackground(
                    SPCornerType.SHARP,
                    SPFillType.FILL,
                    Color.BLACK.withAlpha(0.1f).colorIntToHex(true),
                    0.1f
                )
            } else {
                view.applyFocusedBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    0.colorIntToHex(true),
                    0f
                )
            }
        }

    }

    /**
     * Inflated lazily on its first use, which is setContentView in onCreate. Every later access
     * shares that same view tree.
     */
    private val binding by lazy { SpBravoVelActivityBinding.inflate(layoutInflater) }
    /**
     * Read from the extra written by prepareIntent; becomes an empty string when the extra is
     * missing.
     */
    internal val applicationId by lazy { intent.getStringExtra("APPLICATION_ID")?:"" }
    /**
     * Holds the data request values. setupTabs sets the verification fields from the form, and
     * onSaveClick overwrites the contact fields and type before submitting.
     */
    internal val dataRequestValues = SPDataRequestValues(
        type = SPDataRequestType.DATA_EXPORT.key
    )
    /**
     * Set by setupTabs only when the form's dsarId is empty; otherwise it stays null.
     */
    internal var dataRequestFragmentComm: SPDataRequestFragment? = null
    /**
     * Set by setupTabs only when the form's dsarId is not empty. A single setupTabs call therefore
     * sets at most one of these two fields.
     */
    private var dataRequestV2Fragment: SPDataRequestV2Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Loading runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launch {
            loadBravoVel(this@SPBravoVel)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        fireClientClosedEvent()
        super.onBackPressed()
    }

    /**
     * Fetches the center's configuration on the IO dispatcher, then the banner data on the main
     * dispatcher, one after the other. Only the first result decides whether the UI is built.
     * Missing banner data just leaves the settings tab with an empty package list. The context
     * argument is used only for the error toast.
     */
    internal suspend fun loadBravoVel(context: Context?) {
        val consentBanner = withContext(Dispatchers.IO){
            FetchBravoVelCoroutine(this@SPBravoVel)()
        }
        val customizeData = withContext(Dispatchers.Main){
            FetchConsentBannerCoroutine(this@SPBravoVel)()
        }
        val center = consentBanner.data
        // Success needs both code 200 and non-null data. Any other outcome shows the response
        // message as a toast and leaves the screen without tabs or button listeners.
        if (consentBanner.code == 200 && center!=null) {
            binding.actions.branding.init(
                center.template.spRemoveBranding,
                center.template.spBravoVelSettings.textColor
            )
            binding.actions.branding.root.apply {
                setOnFocusChangeListener(::applyFocusBackground)
            }
            // Tabs are built before styleButtons, so the button handlers can rely on tabs and any
            // data request fragment already existing.
            setupTabs(
                response = center,
                response1 = customizeData.data
            )
            styleButtons(center)
        } else {
            Toast.makeText(context,consentBanner.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the tab titles and fragments in step, adds the tabs, shows the settings fragment, and
     * installs a listener that swaps fragments and button visibility as tabs change.
     */
    private fun setupTabs(
        response: SPBravoVelApiResponse,
        response1: SPConsentBannerApiResponse?
    ) {
        binding.root.setBackgroundColor(response.template.spBravoVelSettings.backgroundColor.toColor())
        binding.tabLayout.setBackgroundColor(response.template.spBravoVelSettings.backgroundColor.toColor())
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()

        // The settings tab is always added first. This makes fragments[0] the settings fragment
        // and guarantees that titles is never empty.
        titles.add(response.template.spBravoVelTabsTranslation.settingsTabTitle)
        fragments.add(SPSettingsFragment.newInstance(
            SPSettingsFragmentArgs(
                response1?.packages ?: arrayListOf(),
                response
            )
        ))


        // The cookie tab is added when either the HTML or the URL is non-blank. With only a URL,
        // its fragment gets empty HTML, and selecting the tab opens the URL instead; see the
        // listener below.
        val cookiePolicyHtml: String = response.cookiePolicy?.html ?: ""
        if (cookiePolicyHtml.isNotBlank() || response.cookiePolicy?.url?.isNotBlank() == true) {
            titles.add(response.template.spBravoVelTabsTranslation.cookieDeclarationTabTitle)
            // Null line, text and link colors become "" here, while the background color is passed
            // through as is.
            val cookiePolicyArgs = object : SPWebContentConfig {
                override val applicationId: String = this@SPBravoVel.applicationId
                override val htmlContent: String = response.cookiePolicy?.html ?: ""
                override val type: SPWebContentType = SPWebContentType.COOKIE_POLICY
                override val lineColor: String = response.template.spBravoVelSettings.lineColor ?: ""
                override val textColor: String = response.template.spBravoVelSettings.textColor ?: ""
                override val linksColor: String = response.template.spBravoVelSettings.linksColor ?: ""
                override val backgroundColor: String = response.template.spBravoVelSettings.backgroundColor
            }
            fragments.add(SPWebContentFragment.newInstance(config = cookiePolicyArgs))
        }
        // Same rule as the cookie tab: the tab is added when either the privacy HTML or the URL is
        // non-blank.
        val privacyPolicyHtml: String = response.privacyPolicy?.html ?: ""
        if (privacyPolicyHtml.isNotBlank() || response.privacyPolicy?.url?.isNotBlank() == true) {
            titles.add(response.template.spBravoVelTabsTranslation.privacyPolicyTabTitle)
            val privacyPolicyArgs = object : SPWebContentConfig {
                override val applicationId: String = this@SPBravoVel.applicationId
                override val htmlContent: String = response.privacyPolicy?.html ?: ""
                override val type: SPWebContentType = SPWebContentType.PRIVACY_POLICY
                override val lineColor: String = response.template.spBravoVelSettings.lineColor ?: ""
                override val textColor: String = response.template.spBravoVelSettings.textColor ?: ""
                override val linksColor: String = response.template.spBravoVelSettings.linksColor ?: ""
                override val backgroundColor: String = response.template.spBravoVelSettings.backgroundColor
            }
            fragments.add(SPWebContentFragment.newInstance(config = privacyPolicyArgs))
        }

        // The data request tab comes last, so its index is titles.size - 1 at the time it is
        // added.
        response.template.dataRequestForm?.let { requestForm ->
            dataRequestValues.verificationEmail = requestForm.verificationEmail
            dataRequestValues.verificationEnabled = requestForm.verificationEnabled
            titles.add(response.template.spBravoVelTabsTranslation.dataRequestTabTitle)
            // A form with a DsarId opens the v2 form, any other the v1 form; the field of the form
            // shown is non-null only when a form exists. titles and fragments grow together, so a
            // title's index is its fragment's index.
            if (requestForm.dsarId.isNotEmpty()) dataRequestV2Fragment = SPDataRequestV2Fragment.newInstance(
                requestForm,
                response.template.spBravoVelSettings.showDpo,
                SPDataRequestTypeV2.EXPORT,
                response.template.spBravoVelSettings.headingColor,
                response.template.spBravoVelSettings.textColor ?: "",
                response.template.spBravoVelSettings.linksColor ?: ""
            ).also { fragments.add(it) } else
            dataRequestFragmentComm = SPDataRequestFragment.newInstance(
                requestForm,
                requestForm.requiredFields ?: emptyList(),
                dataRequestValues.type,
                response.template.spBravoVelSettings.headingColor,
                response.template.spBravoVelSettings.textColor ?: "",
                response.template.spBravoVelSettings.linksColor ?: ""
            ).also {
                fragments.add(it)
            }
        }

        // Unselected tab text uses textColor ("" when null), and the selected tab uses the button
        // background color.
        binding.tabLayout.setTabTextColors(
            (response.template.spBravoVelSettings.textColor ?: "").toColor(),
            response.template.spBravoVelSettings.buttonBackgroundColor.toColor()
        )

        // Holds the first tab created. Because the settings title is always in titles, it is
        // non-null after the loop, and the firstTab!! below cannot throw.
        var firstTab: TabLayout.Tab? = null
        titles.forEach {
            val tab = binding.tabLayout.newTab().setText(it)
            if (firstTab == null) {
                firstTab = tab
            }
            binding.tabLayout.addTab(tab)
        }
        (binding.tabLayout.getChildAt(0) as? ViewGroup)?.apply {
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    isFocusable = true
                    // Not focusable in touch mode, so a tap selects a tab without leaving the
                    // focus highlight on it.
                    isFocusableInTouchMode = false
                    setOnFocusChangeListener(::applySharpFocusBackground)
                }
            }
        }
        firstTab?.run {
            // The first tab was selected automatically when it was added, before this listener
            // existed. So the settings fragment is shown directly here rather than through
            // onTabSelected.
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContent, fragments[0]).commit()

            binding.tabLayout.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    // Remembers the tab whose content is on screen. A policy tab with only a URL
                    // reverts the selection to this tab instead of replacing it.
                    var selectedTab: TabLayout.Tab = firstTab!!
                    val translation = response.template.spBravoVelTabsTranslation
                    val center = this@SPBravoVel
                    val tabTitles = titles
                    val fragments = fragments
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Also absorbs the call caused by selectedTab.select() below: reselecting
                        // the remembered tab returns here without any work.
                        if (selectedTab == tab) return
                        // Branches by tab text, so a text matching no translated title does
                        // nothing. If two translated titles were equal, the first matching branch
                        // would handle both tabs.
                        when (tab.text) {
                            translation.settingsTabTitle -> {
                                selectedTab = tab
                                val index =
                                    tabTitles.indexOf(element = tab.text)
                                center.supportFragmentManager.beginTransaction()
                                    .replace(R.id.flContent, fragments[index]).commit()
                                // Restores the Save label, since the data request tab may have
                                // replaced it with the form's submit label. The Decline button
                                // follows declineButtonEnabled, as in styleButtons.
                                center.binding.actions.btSave.tvLabel.text = response.translation.save
                                center.binding.actions.btSave.spButton.visibility = View.VISIBLE
                                if (response.template.spBravoVelSettings.declineButtonEnabled) {
                                    center.binding.actions.btDecline.spButton.visibility = View.VISIBLE
                                } else {
                                    center.binding.actions.btDecline.spButton.visibility = View.GONE
                                }
                            }

                            translation.privacyPolicyTabTitle -> {
                                // With HTML, the policy is shown in its fragment and both action
                                // buttons are hidden. Without HTML, the tab was added only for its
                                // URL: the old tab is reselected and the URL is opened outside the
                                // app.
                                if (!response.privacyPolicy?.html.isNullOrBlank()) {
                                    selectedTab = tab
                                    val index =
                                        tabTitles.indexOf(element = tab.text)
                                    center.supportFragmentManager.beginTransaction()
                                        .replace(R.id.flContent, fragments[index]).commit()
                                    center.binding.actions.btSave.spButton.visibility = View.GONE
                                    center.binding.actions.btDecline.spButton.visibility = View.GONE
                                } else {
                                    // Reselecting the previous tab fires onTabSelected for that
                                    // tab, which returns at the equality guard because it is still
                                    // selectedTab.
                                    selectedTab.select()
                                    openExternalUrl(response.privacyPolicy?.url)
                                }
                            }

                            translation.cookieDeclarationTabTitle -> {
                                // Same handling as the privacy tab: the fragment is shown when the
                                // cookie HTML exists, otherwise the URL is opened and the previous
                                // tab is reselected.
                                if (!response.cookiePolicy?.html.isNullOrBlank()) {
                                    selectedTab = tab
                                    val index =
                                        tabTitles.indexOf(element = tab.text)
                                    center.supportFragmentManager.beginTransaction()
                                        .replace(R.id.flContent, fragments[index]).commit()
                                    center.binding.actions.btSave.spButton.visibility = View.GONE
                                    center.binding.actions.btDecline.spButton.visibility = View.GONE
                                } else {
                                    selectedTab.select()
                                    openExternalUrl(response.cookiePolicy?.url)
                                }
                            }

                            translation.dataRequestTabTitle -> {
                                selectedTab = tab
                                val index = tabTitles.indexOf(element = tab.text)
                                center.supportFragmentManager.beginTransaction()
                                    .replace(R.id.flContent, fragments[index]).commit()
                                // Uses the form's own submit label when it has one, otherwise the
                                // translated Save text. Decline is hidden because onDeclineClick
                                // ignores this tab.
                                center.binding.actions.btSave.tvLabel.text =
                                    response.template.dataRequestForm?.fields?.submitLabel
                                        ?: response.translation.save
                                center.binding.actions.btSave.spButton.visibility = View.VISIBLE
                                center.binding.actions.btDecline.spButton.visibility = View.GONE
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {}

                    override fun onTabReselected(tab: TabLayout.Tab) {}

                    // Any exception from parsing the URL or starting the view intent, such as no
                    // app able to handle it, is logged and swallowed. The screen stays on the
                    // previous tab.
                    private fun openExternalUrl(url: String?) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            center.startActivity(intent)
                        } catch (e: Exception) {
                            SPLogger.e("SPBravoVel","Error opening $url: ${e.message}")
                        }
                    }
                }

            )
        }
    }

    /**
     * Styles the action buttons for the settings tab, which is the tab shown first, and then
     * attaches the click handlers.
     */
    private fun styleButtons(response: SPBravoVelApiResponse) {
        val settings = response.template.spBravoVelSettings
        SPButtonUtils.updateButtonUI(
            layout = binding.actions.btSave.spButton,
            textView = binding.actions.btSave.tvLabel,
            progressBar = binding.actions.btSave.progressBar,
            label = response.translation.save,
            textColor = settings.buttonColor,
            backgroundColor = settings.buttonBackgroundColor,
            fillType = settings.buttonFilling,
            cornerType = settings.buttonCorners,
        )
        SPButtonUtils.updateButtonUI(
            layout = binding.actions.btCancel.spButton,
            textView = binding.actions.btCancel.tvLabel,
            progressBar = binding.actions.btCancel.progressBar,
            label = response.translation.cancel,
            textColor = settings.cancelButtonTextColor,
            backgroundColor = settings.cancelButtonBackgroundColor,
            fillType = settings.cancelButtonFilling,
            cornerType = settings.cancelButtonCorners,
        )
        // The Decline button is shown and styled only when enabled. Its background and text colors
        // fall back to the Save button's colors when not set.
        if (settings.declineButtonEnabled) {
            binding.actions.btDecline.spButton.visibility = View.VISIBLE
        SPButtonUtils.updateButtonUI(
              layout = binding.actions.btDecline.spButton,
              textView = binding.actions.btDecline.tvLabel,
              progressBar = binding.actions.btDecline.progressBar,
              label = response.template.spBravoVelTabsTranslation.declineButtonLabel,
              backgroundColor = settings.declineButtonBackgroundColor ?: settings.buttonBackgroundColor,
              textColor = settings.declineButtonTextColor ?: settings.buttonColor,
              fillType = settings.declineButtonFilling,
              cornerType = settings.declineButtonCorners,
          )
        } else {
            binding.actions.btDecline.spButton.visibility = View.GONE
        }

        // Listeners are attached only here, after a successful load, so a failed load leaves the
        // three buttons without these handlers.
        binding.actions.btCancel.spButton.setOnClickListener { onCancelClick(this, it) }
        binding.actions.btDecline.spButton.setOnClickListener { onDeclineClick(this, response, it) }
        binding.actions.btSave.spButton.setOnClickListener { onSaveClick(this, response, it) }
    }

    /**
     * Sends a CUSTOMIZE event with code 499 and the client-closed message. The current consent
     * status is used, or PENDING when the repository has none, and the client ID falls back to an
     * empty string.
     */
    private fun fireClientClosedEvent() {
        val status = DataFactory.consentRepository
            .getConsentStatus(applicationId).data ?: SPConsentStatus.PENDING
        SPConsentEventHandler.fireEvents(
            applicationId = applicationId,
            clientId = DataFactory.consentRepository
                .getClientId(applicationId).data ?: "",
            type = SPUserConsentActionType.CUSTOMIZE,
            consentStatus = status,
            result = SPDataMessage(
                code = 499,
                msg = Strings.clientClosedRequest()
            )
        )
    }
}
