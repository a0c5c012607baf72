/*
 * Shows a tabbed preference screen for one application id passed in the launch intent. onCreate
 * starts loadContent, which fetches the preference template and the consent banner, then setupTabs
 * builds matching title and fragment lists for a non-swipeable pager and setupButtons wires the
 * save and cancel buttons to the companion handlers. Save either submits the data-request form,
 * when the selected tab's text equals the data-request title, or attaches packages to categories
 * and saves consent before finishing. The form values live in dataRequestValues, which the
 * data-request fragment reaches through getSPDataRequestValuesContainer, and the submit result
 * returns to that fragment on the main thread.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation
import ai.beltelor.mobileconsent.databinding.SpBravoVelActivityBinding
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.SPButtonUtils
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.extensions.init
import ai.beltelor.mobileconsent.support.extensions.showLoading

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import app.bravovel.internal.PreferenceFragmentAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SPBravoVel : FragmentActivity(), SPDataRequestContract.Activity {
    /**
     * One instance for the activity's lifetime: the data-request fragment fills it through
     * getSPDataRequestValuesContainer and onSaveClicked reads and submits it.
     */
    private val dataRequestValues = SPDataRequestValues(requestType = "Data export")
    /**
     * Assigned only in setupTabs when the template has a data request form; otherwise it stays
     * null and the safe call in onSaveClicked drops the submit result.
     */
    private var dataRequestFragment: SPDataRequestFragment? = null
    /**
     * The double-bang throws on first access if the extra is missing, so the activity must be
     * started with the intent from prepareIntent.
     */
    private val applicationId by lazy { intent.getStringExtra("APPLICATION_ID")!! }

    private val binding by lazy { SpBravoVelActivityBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Stores the id under the same extra key that the lazy applicationId property reads.
         */
        fun prepareIntent(context: Context, applicationId: String): Intent {
            val intent = Intent(context, SPBravoVel::class.java)
            intent.putExtra("APPLICATION_ID", applicationId)
            return intent
        }

        fun show(context: Context, applicationId: String) {
            context.startActivity(prepareIntent(context, applicationId))
        }

        private fun setTabText(
            titles: MutableList<String>,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // The index is valid because setupTabs appends each title together with its fragment,
            // so title and page positions line up.
            tab.text = titles[position]
        }

        private fun onCloseClicked(center: SPBravoVel, view: View) {
            // Reports a CUSTOMIZE action with code 499. If the repository has no client id, an
            // empty string is sent instead. The screen closes without saving anything.
            SPConsentEventHandler.fireEvents(
                center.applicationId,
                DataFactory.consentRepository.getClientId(center.applicationId).data ?: "",
                SPUserConsentActionType.CUSTOMIZE,
                SPDataMessage(code = 499, msg = Strings.clientClosedRequest())
            )
            center.finish()
        }

        private fun onSaveClicked(
            center: SPBravoVel,
            res: SPBravoVelApiResponse,
            packages: MutableList<SPMobilePackage>,
            view: View
        ) {
            val currentTab =
                center.binding.tabLayout.getTabAt(center.binding.tabLayout.selectedTabPosition)

            // The data-request tab is recognised only by its text. Any tab whose title equals
            // dataRequestTabTitle takes this branch.
            if (currentTab != null && currentTab.text == res.template.spBravoVelTabsTranslation.dataRequestTabTitle) {
                // The toast-and-return path needs both a blank field among the five and a non-null
                // formError. When formError is null, a form with blank fields is still submitted.
                if (center.dataRequestValues.run {
                        listOf(
                            name,
                            email,
                            address,
                            phone,
                            message
                        )
                    }.count { it.isBlank() } > 0 && res.template.dataRequestForm?.fields?.formError != null
                ) {
                    Toast.makeText(
                        center,
                        res.template.dataRequestForm.fields.formError,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // The loading state is not cleared here. On this path the activity stays open and
                // only the fragment receives the result.
                center.binding.actions.btSave.showLoading()
                CoroutineScope(Dispatchers.IO).launch {
                    val result = DataFactory.consentRepository.submitDataRequest(
                        center.applicationId,
                        center.dataRequestValues
                    )
                    // The result is handed to the fragment on the main thread because the
                    // repository call ran on the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        center.dataRequestFragment?.onDataRequestSubmitted(result)
                    }
                }
            } else {
                val categoriesDescriptions =
                    res.template.templateTranslation.categoryTranslations
                center.binding.actions.btSave.showLoading()
                CoroutineScope(Dispatchers.IO).launch {
                    // buildPackages changes the same categoryTranslations list held by res,
                    // attaching packages and reordering it. It must run before saveConsent, which
                    // receives that list.
                    center.buildPackages(categoriesDescriptions, packages)
                    DataFactory.consentRepository.saveConsent(center.applicationId, categoriesDescriptions)
                    withContext(Dispatchers.Main) {
                        // saveConsent's return value is ignored, so the screen closes once the
                        // call returns.
                        center.finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The light status bar flag exists only from API 23 on, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // lifecycleScope cancels loadContent if the activity is destroyed while loading.
        lifecycleScope.launch {
            loadContent(this@SPBravoVel)
        }
    }

    override fun getSPDataRequestValuesContainer(): SPDataRequestValues {
        return dataRequestValues
    }

    private suspend fun loadContent(context: Context) {
        // The two fetches run one after the other: the template on IO, then the banner on the main
        // dispatcher.
        val bravoVelResponse: SPDataMessage<SPBravoVelApiResponse> =
            withContext(Dispatchers.IO) {
                DataFactory.consentRepository.getBravoVel(applicationId)
            }
        val consentResponse: SPDataMessage<SPConsentBannerApiResponse> =
            withContext(Dispatchers.Main) {
                DataFactory.consentRepository.getConsentBanner(applicationId)
            }

        // Only the template response decides success. A failed banner fetch just gives null data,
        // which becomes an empty package list below.
        if (bravoVelResponse.code == 200 && bravoVelResponse.data != null) {
            binding.actions.branding.init(
                bravoVelResponse.data.template.spRemoveBranding,
                bravoVelResponse.data.template.spBravoVelSettings.textColor
            )
            setupTabs(bravoVelResponse.data, consentResponse.data)
            setupButtons(
                consentResponse.data?.packages ?: mutableListOf(),
                bravoVelResponse.data
            )
        } else {
            Toast.makeText(context, bravoVelResponse.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun isOnDataRequestTab(
        tab: TabLayout.Tab,
        res: SPBravoVelApiResponse
    ): Boolean {
        return tab.text == res.template.spBravoVelTabsTranslation.dataRequestTabTitle
    }

    // Gives every category the packages of its type or name, sorted by name, then sorts the categories by name
    private fun buildPackages(
        categories: MutableList<SPBravoVelTemplateCategoryTranslation>,
        packages: List<SPMobilePackage>
    ) {
        // Each package is checked against every category. A package matching several categories is
        // copied into each of them.
        categories.forEach { translation ->
            val categoryPackages = packages.filterTo(mutableListOf()) {
                // A package counts once even if it matches both fields. For example, with packages
                // named b and a in the category and c outside it, the category gets a then b.
                it.category == translation.categoryType || it.category == translation.categoryName
            }
            categoryPackages.sortBy { it.name }
            // A category that already has packages keeps them, and the newly filtered list is
            // discarded.
            if (translation.packages == null) {
                translation.packages = categoryPackages
            }
        }
        // Sorting happens in place, so the caller's list changes order too.
        categories.sortBy { it.categoryName }
    }

    private fun setupTabs(
        res: SPBravoVelApiResponse,
        consentResponse: SPConsentBannerApiResponse?
    ) {
        // Color.parseColor throws IllegalArgumentException if the template's color string cannot
        // be parsed.
        binding.root.setBackgroundColor(Color.parseColor(res.template.spBravoVelSettings.backgroundColor))
        binding.tabLayout.setBackgroundColor(Color.parseColor(res.template.spBravoVelSettings.backgroundColor))
        val titles = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()

        // The settings tab is always at position 0. The other tabs follow only if present, so with
        // no cookie policy but a privacy policy and a form the positions are settings 0, privacy
        // 1, data request 2.
        titles.add(res.template.spBravoVelTabsTranslation.settingsTabTitle)
        fragments.add(
            SPSettingsFragment.newInstance(
                SPSettingsFragmentArgs(
                    consentResponse?.packages ?: mutableListOf(),
                    res
                )
            )
        )
        val cookiePolicy = res.cookiePolicy?.html ?: ""
        if (cookiePolicy.isNotBlank()) {
            titles.add(res.template.spBravoVelTabsTranslation.cookieDeclarationTabTitle)
            fragments.add(
                SPWebContentFragment.newInstance(
                    SPWebContentFragment.SPWebContentType.COOKIE_POLICY,
                    res
                )
            )
        }
        val privacyPolicy = res.privacyPolicy?.html ?: ""
        if (privacyPolicy.isNotBlank()) {
            titles.add(res.template.spBravoVelTabsTranslation.privacyPolicyTabTitle)
            fragments.add(
                SPWebContentFragment.newInstance(
                    SPWebContentFragment.SPWebContentType.PRIVACY_POLICY,
                    res
                )
            )
        }
        if (res.template.dataRequestForm != null) {
            titles.add(res.template.spBravoVelTabsTranslation.dataRequestTabTitle)
            val fragment = SPDataRequestFragment.newInstance(res)
            dataRequestFragment = fragment

            fragments.add(
                fragment
            )
        }

        binding.vpContent.adapter =
            PreferenceFragmentAdapter(fragments, this)
        // Swiping is off, so pages change only by tapping tabs, which fires the listener below.
        binding.vpContent.isUserInputEnabled = false
        TabLayoutMediator(
            binding.tabLayout,
            binding.vpContent
        ) { tab, position ->
            setTabText(titles, tab, position)
        }.attach()

        // The first color is for unselected tab text and the second for the selected tab.
        binding.tabLayout.setTabTextColors(
            Color.parseColor(res.template.spBravoVelSettings.textColor),
            Color.parseColor(res.template.spBravoVelSettings.buttonBackgroundColor)
        )

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // On the data-request tab the button shows the form's submit label, or the normal
                // save text if that label is null.
                if (isOnDataRequestTab(tab, res)) {
                    binding.actions.btSave.tvLabel.text =
                        res.template.dataRequestForm?.fields?.submitLabel
                            ?: res.template.templateTranslation.save
                } else
                    binding.actions.btSave.tvLabel.text =
                        res.template.templateTranslation.save
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    private fun setupButtons(
        packages: MutableList<SPMobilePackage>,
        res: SPBravoVelApiResponse
    ) {
        binding.actions.btSave.run {
            // Both buttons take their label, colors, fill and corner style from the template
            // settings.
            SPButtonUtils.updateButtonUI(
                spButton,
                tvLabel,
                progressBar,
                res.template.templateTranslation.save,
                res.template.spBravoVelSettings.buttonColor,
                res.template.spBravoVelSettings.buttonBackgroundColor,
                res.template.spBravoVelSettings.buttonFilling,
                res.template.spBravoVelSettings.buttonCorners
            )
        }
        binding.actions.btCancel.run {
            SPButtonUtils.updateButtonUI(
                spButton,
                tvLabel,
                progressBar,
                res.template.templateTranslation.cancel,
                res.template.spBravoVelSettings.cancelButtonTextColor,
                res.template.spBravoVelSettings.cancelButtonBackgroundColor,
                res.template.spBravoVelSettings.cancelButtonFilling,
                res.template.spBravoVelSettings.cancelButtonCorners
            )
        }

        binding.actions.btCancel.spButton.setOnClickListener {
            onCloseClicked(this@SPBravoVel, it)
        }
        // The packages come from the consent banner response, or an empty list if it had none.
        binding.actions.btSave.spButton.setOnClickListener {
            onSaveClicked(this, res, packages, it)
        }
    }
}
