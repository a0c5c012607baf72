/*
 * Runs a preference-center screen that fetches preference and banner data off the main thread,
 * then builds a tab strip whose first tab is always consent settings, followed by optional
 * cookie-declaration, privacy-policy and data-request tabs, each backed by a fragment swapped into
 * flContent. Save, Cancel and Decline buttons are styled from the fetched template. Their click
 * handlers use the selected tab's title to decide whether to submit consent choices or a data
 * request, each on a new IO coroutine. requestValues is shared state: loadContent seeds its
 * verification settings, getSPDataRequestValuesContainer exposes it and onSaveClicked validates
 * it. Closing by back press or by Cancel reports a CUSTOMIZE event with code 499 before the screen
 * goes away.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpBravoVelActivityBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.SPButtonUtils
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.init
import ai.beltelor.mobileconsent.support.extensions.showLoading
import app.consent.preferences.ApplicationIdReader
import app.consent.preferences.BannerDataFetcher
import app.consent.preferences.BindingInflater
import app.consent.preferences.LoadContentLambda
import app.consent.preferences.PreferenceDataFetcher
import app.consent.preferences.SubmitConsentLambda
import app.consent.preferences.SubmitDataRequestLambda

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.ReplaceWith

class SPBravoVel : FragmentActivity(), SPDataRequestContract.Activity {


    /**
     * type starts as "Data export", so the request-type check in onSaveClicked passes unless this
     * is overwritten with blank text.
     */
    internal val requestValues: SPDataRequestValues = SPDataRequestValues(type = "Data export")
    /**
     * Set only in loadContent, and only when the template has a data request form; it stays null
     * otherwise.
     */
    internal var dataRequestFragment: SPDataRequestContract.Fragment? = null

    /**
     * Lazy, so the binding is created on first access, which is setContentView in onCreate; every
     * later use shares that same instance.
     */
    private val binding: SpBravoVelActivityBinding by lazy(BindingInflater(this))

    /**
     * Resolved on first use and then cached; it keys the repository client-id lookups and the
     * close events.
     */
    internal val applicationId: String by lazy(ApplicationIdReader(this))

    /**
     * Returns the requestValues reference itself, not a copy, so edits made through it are exactly
     * what onSaveClicked validates.
     */
    override fun getSPDataRequestValuesContainer(): SPDataRequestValues = requestValues


    companion object {
        @Deprecated(
            message = "Use spConsentEngine.showBravoVel(...) after initializing the SDK via SPConsentEngine.initialise(...)",
            replaceWith = ReplaceWith("spConsentEngine.showBravoVel(context, applicationId)")
        )
        /**
         * Returns the repository's configuration error without starting anything when one exists;
         * otherwise starts the screen and reports code 200 with an empty message. The result only
         * reflects the launch, not anything the user later does on the screen.
         */
        fun show(context: Context, applicationId: String): SPMessage {
            val error = DataFactory.consentRepository.getConfigError(applicationId)
            if (error != null) {
                return error
            }
            context.startActivity(prepareIntent(context, applicationId))
            return SPMessage(200, "")
        }

        /**
         * Builds an explicit intent for this activity that carries the id under the
         * "APPLICATION_ID" extra.
         */
        internal fun prepareIntent(context: Context, applicationId: String): Intent {
            val intent = Intent(context, SPBravoVel::class.java)
            intent.putExtra("APPLICATION_ID", applicationId)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.getRoot())

        // The light status bar flag exists from API 23, so older devices keep the default status
        // bar look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        // Loading runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it finishes; the lambda is given this activity.
        lifecycleScope.launch(block = LoadContentLambda(this))
    }


    /**
     * Fires the same close event as Cancel before super.onBackPressed runs. The client id comes
     * from the repository, or is an empty string when it has none, and the code is 499.
     */
    override fun onBackPressed() {
        SPConsentEventHandler.fireEvents(
            applicationId,
            DataFactory.consentRepository.getClientId(applicationId).data ?: "",
            SPUserConsentActionType.CUSTOMIZE,
            SPDataMessage(code = 499, msg = Strings.clientClosedRequest())
        )

        super.onBackPressed()
    }


    /**
     * Bound to Cancel in setupButtons; the view parameter only matches the click listener
     * signature.
     */
    private fun onCloseClicked(v: View) {
        SPConsentEventHandler.fireEvents(
            applicationId,
            DataFactory.consentRepository.getClientId(applicationId).data ?: "",
            SPUserConsentActionType.CUSTOMIZE,
            SPDataMessage(code = 499, msg = Strings.clientClosedRequest())
        )

        finish()
    }


    /**
     * Does nothing unless the settings tab is selected, matched by comparing tab text with the
     * template's settings title.
     */
    private fun onDeclineClicked(data: SPBravoVelApiResponse, v: View) {
        val selectedTab = binding.tabLayout.getTabAt(binding.tabLayout.getSelectedTabPosition())

        if (selectedTab?.text == data.template.spBravoVelTabsTranslation.settingsTabTitle) {
            // The button enters its loading state before the IO submit starts and is handed to the
            // lambda. The true flag sets this call apart from the Save path, which passes false.
            binding.actions.btDecline.showLoading()
            // Declining submits an empty selection
            CoroutineScope(Dispatchers.IO).launch(block = SubmitConsentLambda(ArrayList(), this, true, binding.actions.btDecline))
        }
    }


    /**
     * Picks what to submit by the selected tab's title. The data-request tab sends the form; every
     * other tab sends the category list, and so does no selection, because null text never
     * matches.
     */
    private fun onSaveClicked(data: SPBravoVelApiResponse, v: View) {
        val selectedTab = binding.tabLayout.getTabAt(binding.tabLayout.getSelectedTabPosition())

        if (selectedTab?.text == data.template.spBravoVelTabsTranslation.dataRequestTabTitle) {
            val btSubmit = binding.actions.btSave
            val dataRequestForm = data.template.dataRequestForm
            // Without a form in the template, Save on the data-request tab does nothing: no toast
            // and no submit.
            if (dataRequestForm != null) {
                // The trimmed copies are used only for validation; requestValues itself keeps the
                // untrimmed text.
                val name = requestValues.name.trim()
                val email = requestValues.email.trim()
                val address = requestValues.address.trim()
                val phone = requestValues.phone.trim()
                val requestType = requestValues.type.trim()
                val message = requestValues.message.trim()

                // The first failing branch wins, so one toast reports the earliest problem in the
                // order name, email, email format, address, phone, type, message. For example, a
                // blank name together with a malformed email reports the form error, not the email
                // error.
                val error = when {
                    name.isEmpty() -> dataRequestForm.fields.formError
                    email.isEmpty() -> dataRequestForm.fields.formError
                    !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> Strings.errorInvalidEmail()
                    email.isEmpty() -> dataRequestForm.fields.formError
                    address.isEmpty() -> dataRequestForm.fields.formError
                    phone.isEmpty() -> dataRequestForm.fields.formError
                    requestType.isEmpty() -> dataRequestForm.fields.formError
                    message.isEmpty() -> dataRequestForm.fields.formError
                    else -> null
                }

                if (error != null) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(this, Strings.errorInvalidEmail(), Toast.LENGTH_SHORT).show()
                } else {
                    // The button shows loading before the IO coroutine starts, and the lambda
                    // receives that same button along with the form and response.
                    btSubmit.showLoading()

                    CoroutineScope(Dispatchers.IO).launch(block = SubmitDataRequestLambda(this, dataRequestForm, data, btSubmit))
                }
            }
        } else {
            // Any tab other than data request lands here, including the policy tabs, though Save
            // is hidden while they show; the category translations go to the lambda with the false
            // flag.
            val packages = data.translation.categoryTranslations

            binding.actions.btSave.showLoading()
            CoroutineScope(Dispatchers.IO).launch(block = SubmitConsentLambda(packages, this, false, binding.actions.btSave))
        }
    }


    /**
     * Until this runs, the buttons have no click listeners. Decline falls back to the main
     * button's text and background colors when its own are null.
     */
    internal fun setupButtons(data: SPBravoVelApiResponse) {
        // Save
        SPButtonUtils.updateButtonUI(
            binding.actions.btSave.spButton,
            binding.actions.btSave.tvLabel,
            binding.actions.btSave.progressBar,
            data.translation.save,
            data.template.spBravoVelSettings.buttonColor,
            data.template.spBravoVelSettings.buttonBackgroundColor,
            data.template.spBravoVelSettings.buttonFilling,
            data.template.spBravoVelSettings.buttonCorners
        )

        // Cancel
        SPButtonUtils.updateButtonUI(
            binding.actions.btCancel.spButton,
            binding.actions.btCancel.tvLabel,
            binding.actions.btCancel.progressBar,
            data.translation.cancel,
            data.template.spBravoVelSettings.cancelButtonTextColor,
            data.template.spBravoVelSettings.cancelButtonBackgroundColor,
            data.template.spBravoVelSettings.cancelButtonFilling,
            data.template.spBravoVelSettings.cancelButtonCorners
        )

        // Decline
        if (data.template.spBravoVelSettings.declineButtonEnabled) {
            binding.actions.btDecline.spButton.visibility = View.VISIBLE
            SPButtonUtils.updateButtonUI(
                binding.actions.btDecline.spButton,
                binding.actions.btDecline.tvLabel,
                binding.actions.btDecline.progressBar,
                data.template.spBravoVelTabsTranslation.declineButtonLabel,
                data.template.spBravoVelSettings.declineButtonTextColor ?: data.template.spBravoVelSettings.buttonColor,
                data.template.spBravoVelSettings.declineButtonBackgroundColor ?: data.template.spBravoVelSettings.buttonBackgroundColor,
                data.template.spBravoVelSettings.declineButtonFilling,
                data.template.spBravoVelSettings.declineButtonCorners
            )
        } else {
            // The button is hidden but not unbound, because the listener below is still attached.
            // The settings tab handler re-reads declineButtonEnabled so it stays hidden.
            binding.actions.btDecline.spButton.visibility = View.GONE
        }

        // Decline and Save capture this data in their lambdas, so each later click validates and
        // submits against the response loaded here.
        binding.actions.btCancel.spButton.setOnClickListener(::onCloseClicked)
        binding.actions.btDecline.spButton.setOnClickListener { v -> onDeclineClicked(data, v) }
        binding.actions.btSave.spButton.setOnClickListener { v -> onSaveClicked(data, v) }
    }


    /**
     * Builds the whole screen from two fetches. Only the preference result decides success; a
     * failed or empty banner result just gives the settings tab an empty package list.
     */
    internal suspend fun loadContent(context: Context) {
        // The fetches run one after the other on IO, preference first, and each result is cast to
        // SPDataMessage. The UI work below resumes on the caller's dispatcher only after both
        // fetches return.
        var msgPref = withContext(Dispatchers.IO, PreferenceDataFetcher(this)) as SPDataMessage<*>
        var msgBanner = withContext(Dispatchers.IO, BannerDataFetcher(this)) as SPDataMessage<*>

        // Any code other than 200, or a null payload, skips all UI setup and shows the message as
        // a toast instead.
        if (msgPref.code == 200 && msgPref.data != null) {
            binding.actions.branding.init((msgPref.data as SPBravoVelApiResponse).template.spRemoveBranding, (msgPref.data as SPBravoVelApiResponse).template.spBravoVelSettings.textColor)

            val data = msgPref.data as SPBravoVelApiResponse
            val packages = (msgBanner.data as SPConsentBannerApiResponse?)?.packages ?: ArrayList()

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // malformed template color aborts the rest of this setup.
            binding.root.setBackgroundColor(Color.parseColor(data.template.spBravoVelSettings.backgroundColor))
            binding.tabLayout.setBackgroundColor(Color.parseColor(data.template.spBravoVelSettings.backgroundColor))

            val tabTexts = ArrayList<String>()
            val fragments = ArrayList<Fragment>()

            // Settings is always the first tab and fragment, so tabTexts and fragments grow in
            // step and share indexes. Example: no cookie policy, a privacy policy with only a url,
            // and a form give tabs [settings, privacy, data request] at indexes 0, 1 and 2.
            tabTexts.add(data.template.spBravoVelTabsTranslation.settingsTabTitle)
            fragments.add(SPSettingsFragment.newInstance(SPSettingsFragmentArgs(packages, data)))

            // A policy tab is added when either its inline html or its url is non-blank. For a
            // url-only tab the listener opens the url and never shows the fragment.
            if (!data.cookiePolicy?.html.orEmpty().isBlank() || data.cookiePolicy?.url.orEmpty().isNotBlank()) {
                tabTexts.add(data.template.spBravoVelTabsTranslation.cookieDeclarationTabTitle)
                fragments.add(SPWebContentFragment.newInstance(SPWebContentFragment.SPWebContentType.COOKIE_POLICY, data))
            }

            if (!data.privacyPolicy?.html.orEmpty().isBlank() || data.privacyPolicy?.url.orEmpty().isNotBlank()) {
                tabTexts.add(data.template.spBravoVelTabsTranslation.privacyPolicyTabTitle)
                fragments.add(SPWebContentFragment.newInstance(SPWebContentFragment.SPWebContentType.PRIVACY_POLICY, data))
            }

            // The form's verification settings are copied into requestValues before its fragment
            // is created.
            if (data.template.dataRequestForm != null) {
                requestValues.verificationEmail = data.template.dataRequestForm.verificationEmail
                requestValues.verificationEnabled = data.template.dataRequestForm.verificationEnabled

                tabTexts.add(data.template.spBravoVelTabsTranslation.dataRequestTabTitle)
                val fragment = SPDataRequestFragment.newInstance(data)
                dataRequestFragment = fragment
                fragments.add(fragment)
            }

            // Unselected tabs use the text color, and the selected tab uses the button background
            // color.
            binding.tabLayout.setTabTextColors(Color.parseColor(data.template.spBravoVelSettings.textColor), Color.parseColor(data.template.spBravoVelSettings.buttonBackgroundColor))

            var selectedTab: TabLayout.Tab? = null

            // TabLayout selects the first tab added to an empty strip. The listener is attached
            // only after this loop, so that initial selection fires no callback.
            for (title in tabTexts) {
                val tab = binding.tabLayout.newTab().setText(title)
                if (selectedTab == null) {
                    selectedTab = tab
                }
                binding.tabLayout.addTab(tab)
            }

            if (selectedTab != null) {
                // That is why the first fragment is committed by hand here. This branch always
                // runs, because the settings tab is always added.
                supportFragmentManager.beginTransaction().replace(R.id.flContent, fragments.get(0)).commit()

                binding.tabLayout.addOnTabSelectedListener(
                    object : TabLayout.OnTabSelectedListener {
                        // Shadows the outer variable and tracks the tab whose content is on
                        // screen; it changes only when a fragment is actually swapped in.
                        var selectedTab: TabLayout.Tab? = selectedTab
                        val translation = data.template.spBravoVelTabsTranslation

                        override fun onTabSelected(tab: TabLayout.Tab) {
                            // This check also makes the re-selection below harmless. Calling
                            // select on the previous tab calls back here with the stored tab,
                            // which returns at once.
                            if (this.selectedTab == tab) return

                            val tabTitle: CharSequence? = tab.text
                            // indexOf returns the first match, so two tabs sharing a title both
                            // map to the first one's fragment. Likewise, the title branches below
                            // are tried in the order settings, privacy, cookie, data request.
                            val idx = tabTexts.indexOf(tab.text)

                            // Returning to settings restores the Save label, which the
                            // data-request tab may have changed, and reapplies the decline
                            // setting.
                            if (tabTitle == translation.settingsTabTitle) {
                                this.selectedTab = tab

                                supportFragmentManager.beginTransaction().replace(R.id.flContent, fragments[idx]).commit()

                                binding.actions.btSave.tvLabel.text = data.translation.save
                                binding.actions.btSave.spButton.visibility = View.VISIBLE

                                if (data.template.spBravoVelSettings.declineButtonEnabled) {
                                    binding.actions.btDecline.spButton.visibility = View.VISIBLE
                                } else {
                                    binding.actions.btDecline.spButton.visibility = View.GONE
                                }
                            } else if (tabTitle == translation.privacyPolicyTabTitle) {
                                // Inline html decides the behaviour: with it the fragment is shown
                                // and both action buttons are hidden, without it the previous tab
                                // is kept and the url is opened.
                                if (!data.privacyPolicy?.html.isNullOrBlank()) {
                                    this.selectedTab = tab

                                    supportFragmentManager.beginTransaction().replace(R.id.flContent, fragments[tabTexts.indexOf(tabTitle)]).commit()
                                    binding.actions.btSave.spButton.visibility = View.GONE
                                    binding.actions.btDecline.spButton.visibility = View.GONE
                                } else {
                                    // Without inline content, keep the previous tab and open the policy externally
                                    this.selectedTab?.select()

                                    openUrl(data.privacyPolicy?.url)
                                }
                            } else if (tabTitle == translation.cookieDeclarationTabTitle) {
                                if (!data.cookiePolicy?.html.isNullOrBlank()) {
                                    this.selectedTab = tab

                                    supportFragmentManager.beginTransaction().replace(R.id.flContent, fragments[tabTexts.indexOf(tabTitle)]).commit()
                                    binding.actions.btSave.spButton.visibility = View.GONE
                                    binding.actions.btDecline.spButton.visibility = View.GONE
                                } else {
                                    this.selectedTab?.select()

                                    openUrl(data.cookiePolicy?.url)
                                }
                            } else if (tabTitle == translation.dataRequestTabTitle) {
                                this.selectedTab = tab

                                supportFragmentManager.beginTransaction().replace(R.id.flContent, fragments[idx]).commit()
                                // Prefers the form's submit label and falls back to the save
                                // translation when the form, its fields or the label is null.
                                binding.actions.btSave.tvLabel.text = data.template.dataRequestForm?.fields?.submitLabel ?: data.translation.save
                                binding.actions.btSave.spButton.visibility = View.VISIBLE
                                binding.actions.btDecline.spButton.visibility = View.GONE
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {}

                        override fun onTabReselected(tab: TabLayout.Tab) {}

                        // A device with no app for ACTION_VIEW makes startActivity throw
                        // ActivityNotFoundException. Any such failure is caught and logged, and
                        // the screen stays on the previous tab.
                        private fun openUrl(url: String?) {
                            try {
                                val webpage: Uri = Uri.parse(url)
                                val browserIntent = Intent(Intent.ACTION_VIEW, webpage)

                                startActivity(browserIntent)
                            } catch (e: Exception) {
                                SPLogger.e("SPBravoVel", "Error opening $url: ${e.message}")
                            }
                        }
                    }
                )
            }

            // Buttons are wired only on the success path, after the tabs exist.
            setupButtons(msgPref.data as SPBravoVelApiResponse)
        } else {
            // The toast uses the context argument rather than this activity.
            Toast.makeText(context, msgPref.msg, Toast.LENGTH_SHORT).show()
        }
    }
}
