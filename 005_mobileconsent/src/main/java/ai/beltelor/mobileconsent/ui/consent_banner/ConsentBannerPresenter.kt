/*
 * Drives a consent banner dialog. On attach it fetches banner data from the repository, then
 * either shows an error and dismisses or renders the HTML message, four buttons and a category
 * checkbox list. It also acts as the presenter for the category list, binding checkbox rows and
 * tracking which category names are selected; that selection decides the accept button's label.
 * Accept and decline start an asynchronous submission, and customize calls navigateToBravoVel and
 * re-subscribes to consent events, which onConsentEvent uses to close the banner. onAttach must
 * run first: most methods return early while view, repository or response is null, and onDetach
 * tears down the child presenters and the selection state.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPButtonType
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.support.SPCoroutineFactory
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.extensions.hexToRgba
import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.support.mvp.ToggleableView
import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingConfig
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingPresenter
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingRepository
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import ai.beltelor.mobileconsent.ui.common.button.SPButtonPresenter
import ai.beltelor.mobileconsent.ui.common.button.SPButtonRepository
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonPresenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonRepository
import ai.beltelor.mobileconsent.ui.consent_banner.configs.ConsentBannerCategoryCheckboxConfig
import ai.beltelor.mobileconsent.ui.consent_banner.configs.SPConsentBannerButtonConfig

import android.annotation.SuppressLint

import java.net.HttpURLConnection

import kotlinx.coroutines.launch

@SuppressLint("UseKtx")
internal class ConsentBannerPresenter : SPConsentBannerContract.Presenter,
    SPConsentBannerContract.CategoryAdapterPresenter {

    /**
     * Supplies the coroutine scope that submitConsent2 launches the consent submission in.
     */
    private val coroutineDelegate = SPCoroutineFactory.create()

    /**
     * Holds the button and branding presenters created in updateUI so that onDetach can detach
     * them all together.
     */
    private val presenters = mutableListOf<BaseContract.Presenter<*, *>>()
    /**
     * Keyed by the category object, so lookups depend on how SPCategoryTranslations defines
     * equality. An entry is added only the first time a category is bound.
     */
    private val repositoriesByCategory = mutableMapOf<SPCategoryTranslations, SPCompoundButtonRepository>()
    /**
     * Kept so that onCategoryCheckboxTap can change the accept button's label after it has been
     * attached.
     */
    private var acceptButtonRepository: SPButtonRepository? = null

    /** The category names whose checkbox is currently checked. Essential
     *  categories are added when they are first bound. */
    private val selectedCategoryNames = mutableSetOf<String>()

    /** Number of categories marked essential — pre-selected on bind. */
    private var essentialCategoryCount = 0

    /**
     * Set in onAttach and cleared in onDetach. Callbacks that find it null do nothing.
     */
    internal var view: SPConsentBannerContract.View? = null
    private var repository: SPConsentBannerContract.Repository? = null
    /**
     * Only a successful onAttach sets this. onDetach does not clear it.
     */
    private var response: SPConsentBannerApiResponse? = null

    override fun onAttach(view: SPConsentBannerContract.View, repository: SPConsentBannerContract.Repository) {
        this.view = view
        this.repository = repository

        // The fetch happens inside onAttach, before any UI is built. Both the HTTP code and the
        // payload must be valid to go on.
        val result = repository.getConsentBannerData(repository.config.applicationId)
        if (result.code != HttpURLConnection.HTTP_OK || result.data == null) {
            // On failure response keeps its earlier value, which is null before the first success,
            // so updateUI is skipped and getItemCount returns 0.
            view.displayError(result.msg)
            view.dismiss()
            return
        }

        this.response = result.data!!
        updateUI()
    }

    override fun onDetach() {
        // Every child presenter is detached before the references are dropped. The counters are
        // then reset so that a later onAttach counts essential categories from zero again.
        presenters.forEach { it.onDetach() }
        presenters.clear()
        repositoriesByCategory.clear()
        selectedCategoryNames.clear()
        essentialCategoryCount = 0
        view = null
        repository = null
        acceptButtonRepository = null
    }

    override fun onConsentEvent(event: SPDataMessage<SPConsentEvent>) {
        // A null repository means the presenter is detached, so the event is ignored.
        val repository = this.repository ?: return

        // On code 499 the banner only closes once the consent has been collected
        if (event.code != 499 ||
            repository.getConsentStatus(repository.config.applicationId).data == SPConsentStatus.COLLECTED
        ) {
            // For example, code 200 dismisses at once. Code 499 with any status other than
            // COLLECTED leaves the banner open.
            view?.dismiss()
        }
    }

    override fun onLinkTap(link: String): Boolean {
        view?.openUrl(link)
        // Always reports the link as handled, even when no view is attached to open it.
        return true
    }

    private fun updateUI() {
        val response = this.response ?: return
        val view = this.view ?: return

        // The dialog can't be closed by back or by an outside tap, so the user has to pick one of
        // the buttons.
        view.setCancelable(false)
        view.setCanceledOnTouchOutside(false)

        view.setBackgroundColor(response.template.settings.backgroundColor)
        // A missing logo URL is passed on as an empty string instead of null.
        view.setLogo(response.template.logoUrl ?: "")

        // The colors are converted with hexToRgba for use in CSS, and the server's consent message
        // HTML is placed into the body as it is.
        val template = StringBuilder()
        template.append("<!DOCTYPE html><html><head>")
        template.append("    <meta charset=\"UTF-8\">")
        template.append("    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
        template.append("    <style>")
        template.append("       body { color: ${response.template.settings.textColor.hexToRgba()};}")
        template.append("       a { color: ${response.template.settings.linkColor.hexToRgba()};}")
        template.append("       hr { color: ${response.template.settings.lineColor.hexToRgba()};}")
        template.append("    </style>")
        template.append("</head>")
        template.append("<body> ${response.template.translation.consentMessageHTMLText} </body>")
        template.append("</html>")

        view.setContent(template.toString())

        val settings = response.template.settings
        
        // The bound reference lets the button presenter call onAcceptTap with its own view and
        // repository when the button is tapped.
        val presenter = SPButtonPresenter(::onAcceptTap)
        val repository = SPButtonRepository(object : SPConsentBannerButtonConfig {
            override var label = response.template.translation.acceptButtonText
            override var textColor = settings.acceptButtonTextColor
            override var loaderTint = settings.acceptButtonTextColor
            // Only corner and fill types fall back to DEFAULT when parsing fails. The button type
            // is used as parsed.
            override var buttonType = SPButtonType.parse(settings.acceptButtonType)
            override var cornerType = SPCornerType.parse(settings.acceptButtonCorners)
                ?: SPCornerType.DEFAULT
            override var fillType = SPFillType.parse(settings.acceptButtonFilling)
                ?: SPFillType.DEFAULT
            override var focusColor = settings.acceptButtonFocusColor
            override var unfocusedColor = settings.acceptButtonBackgroundColor
            override var backgroundColor = settings.acceptButtonBackgroundColor
            override var focusColorAlpha: Float? = settings.acceptButtonFocusAlpha
        })

        view.attachAcceptButton(presenter, repository)
        // Only the accept button's repository is kept, because it is the only button relabelled
        // later.
        acceptButtonRepository = repository
        presenters.add(presenter)

        val declinePresenter = SPButtonPresenter(::onDeclineTap)
        // Built the same way as the accept button, but from the decline settings and decline text,
        // with onDeclineTap as the tap handler.
        view.attachDeclineButton(declinePresenter, SPButtonRepository(object : SPConsentBannerButtonConfig {
            override var label = response.template.translation.declineButtonText
            override var textColor = settings.declineButtonTextColor
            override var loaderTint = settings.declineButtonTextColor
            override var buttonType = SPButtonType.parse(settings.declineButtonType)
            override var cornerType = SPCornerType.parse(settings.declineButtonCorners)
                ?: SPCornerType.DEFAULT
            override var fillType = SPFillType.parse(settings.declineButtonFilling)
                ?: SPFillType.DEFAULT
            override var focusColor = settings.declineButtonFocusColor
            override var unfocusedColor = settings.declineButtonBackgroundColor
            override var backgroundColor = settings.declineButtonBackgroundColor
            override var focusColorAlpha: Float? = settings.declineButtonFocusAlpha
        }))
        presenters.add(declinePresenter)

        val customizePresenter = SPButtonPresenter(::onCustomizeTap)
        // Built from the customize settings. Its tap leads to navigation instead of a consent
        // submission.
        view.attachCustomizeButton(customizePresenter, SPButtonRepository(object : SPConsentBannerButtonConfig {
            override var label = response.template.translation.customizeButtonText
            override var textColor = settings.customizeButtonTextColor
            override var loaderTint = settings.customizeButtonTextColor
            override var buttonType = SPButtonType.parse(settings.customizeButtonType)
            override var cornerType = SPCornerType.parse(settings.customizeButtonCorners)
                ?: SPCornerType.DEFAULT
            override var fillType = SPFillType.parse(settings.customizeButtonFilling)
                ?: SPFillType.DEFAULT
            override var focusColor = settings.customizeButtonFocusColor
            override var unfocusedColor = settings.customizeButtonBackgroundColor
            override var backgroundColor = settings.customizeButtonBackgroundColor
            override var focusColorAlpha: Float? = settings.customizeButtonFocusAlpha
        }))
        presenters.add(customizePresenter)

        val brandingPresenter = SPBrandingPresenter(::onBrandingTap)
        // Branding uses the banner's own background color for both its unfocused and its normal
        // state.
        view.attachBrandingButton(brandingPresenter, SPBrandingRepository(object : SPBrandingConfig {
            override var removeBranding = response.template.removeBranding
            override var textColor = settings.textColor
            override var cornerType = settings.brandingCornerType
            override var fillType = settings.brandingFillType
            override var focusColor = settings.brandingFocusColor
            override var unfocusedColor = settings.backgroundColor
            override var backgroundColor = settings.backgroundColor
            override var focusColorAlpha: Float? = settings.brandingFocusAlpha
        }))
        presenters.add(brandingPresenter)

        // The advanced area is shown only when the advancedBanner flag is set and packages is
        // non-empty. Both branches attach the same category list with this presenter as its
        // adapter presenter.
        if (settings.advancedBanner && response.packages != null && response.packages.size > 0) {
            view.showAdvancedBannerArea()
            view.attachAdapter(this, object : SPConsentBannerContract.CategoryAdapterRepository {
                override fun getData(): List<SPCategoryTranslations> {
                    return response.template.templateTranslations.categoryTranslations
                }
            })
        } else {
            view.hideAdvancedBannerArea()
            view.attachAdapter(this, object : SPConsentBannerContract.CategoryAdapterRepository {
                override fun getData(): List<SPCategoryTranslations> {
                    return response.template.templateTranslations.categoryTranslations
                }
            })
        }
    }

    /**
     * Must match the list that bindView indexes into, so both read categoryTranslations.
     */
    override fun getItemCount(): Int {
        val response = this.response ?: return 0

        return response.template.templateTranslations.categoryTranslations.size
    }

    /**
     * A new checkbox presenter is made on every bind and captures position. Taps are therefore
     * handled for the row's position at bind time.
     */
    override fun bindView(position: Int, view: SPConsentBannerContract.CategoryHolderView) {
        val response = this.response ?: return

        val presenter = SPCompoundButtonPresenter { toggleableView, checkboxRepository ->
            onCategoryCheckboxTap(position, toggleableView, checkboxRepository)
        }
        // A position outside categoryTranslations throws IndexOutOfBoundsException.
        val category = response.template.templateTranslations.categoryTranslations[position]
        val settings = response.template.settings
        // The also block belongs to the newly built repository only, so a rebind that finds a
        // stored repository neither counts nor selects the essential category again.
        val repository = repositoriesByCategory[category] ?: SPCompoundButtonRepository(
            ConsentBannerCategoryCheckboxConfig(category,
                settings.textColor,
                settings.textColor,
                object : FocusableViewConfig {
                    override var cornerType: SPCornerType = settings.categoryFocusCornerType
                    override var fillType: SPFillType = settings.categoryFocusFillType
                    override var focusColor: String = settings.categoryFocusColor
                    override var unfocusedColor: String = settings.categoryUnfocusedColor
                    override var backgroundColor: String = settings.categoryUnfocusedColor
                    override var focusColorAlpha: Float? = settings.categoryFocusColorAlpha
                })
        ).also {
            // Essentials count as selected from the start, even if the user
            // never taps them.
            if (category.isEssential) {
                // Each essential category is counted once per attach, because the stored
                // repository prevents it from being counted again on later binds.
                essentialCategoryCount++
                selectedCategoryNames.add(category.categoryName)
            }

            // Keep the repository so the checkbox state survives rebinding
            repositoriesByCategory[category] = it
        }

        // A reused repository brings back the earlier checked state when a row is bound again.
        view.attachCheckbox(presenter, repository)
    }

    override fun unbindView(view: SPConsentBannerContract.CategoryHolderView) {}

    internal fun onAcceptTap(buttonView: SPButtonContract.View, buttonRepository: SPButtonContract.Repository) {
        // Accept submits with declined set to false. The button's repository is not used.
        submitConsent2(buttonView, false)
    }

    internal fun onDeclineTap(buttonView: SPButtonContract.View, buttonRepository: SPButtonContract.Repository) {
        // Decline submits the same way with declined set to true.
        submitConsent2(buttonView, true)
    }

    internal fun onCustomizeTap(buttonView: SPButtonContract.View, buttonRepository: SPButtonContract.Repository) {
        val view = this.view ?: return
        val repository = this.repository ?: return

        // Needs both view and repository, because the navigation target is chosen by the
        // application id.
        view.navigateToBravoVel(repository.config.applicationId)
        // Unsubscribing and then subscribing with the same value resets that subscription each
        // time the button is tapped.
        view.unsubscribeFromConsentEvents(2147483646)
        view.subscribeToConsentEvents(2147483646)
    }

    internal fun onBrandingTap(view: UrlCapableView, repository: SPBrandingContract.Repository) {
        // Opens whatever link the branding repository provides, in the view passed to this
        // handler.
        view.openUrl(repository.brandingLink)
    }

    internal fun onCategoryCheckboxTap(
        position: Int,
        toggleableView: ToggleableView,
        checkboxRepository: SPCompoundButtonContract.Repository
    ) {
        val view = this.view ?: return
        val response = this.response ?: return

        val categoryTranslations = response.template.templateTranslations.categoryTranslations
        // When interaction is disabled, the tap changes nothing and the label is left as it is.
        if (checkboxRepository.config.interactionEnabled) {
            val config = checkboxRepository.config
            val category = categoryTranslations[position]
            // Flips the config state and the view together, so that a rebind using the stored
            // repository shows the same state.
            if (config.isChecked) {
                config.isChecked = false
                toggleableView.uncheck()
                selectedCategoryNames.remove(category.categoryName)
            } else {
                config.isChecked = true
                toggleableView.check()
                selectedCategoryNames.add(category.categoryName)
            }
            // Redraws the row at this position so it shows the new checked state.
            view.refreshCategory(position)

            // With any non-essential category selected the accept button saves the selection
            val acceptConfig = acceptButtonRepository?.config
            // For example, with two essential categories and one extra checked, 3 − 2 = 1, so the
            // save text is shown. Unchecking it gives 2 − 2 = 0 and the accept text comes back.
            if (selectedCategoryNames.size - essentialCategoryCount > 0) {
                acceptConfig?.label = response.template.translation.advancedSaveButtonText
            } else {
                acceptConfig?.label = response.template.translation.acceptButtonText
            }
            view.refreshAcceptButton()
        }
    }

    internal fun submitConsent2(view: SPButtonContract.View, declined: Boolean) {
        val response = this.response ?: return
        val repository = this.repository ?: return

        // Loading is shown before launching, and only the catch below hides it from here.
        view.displayLoading()

        try {
            // launch returns as soon as the coroutine is started, so this catch only covers a
            // failure to start it. Anything thrown inside submitConsentCoroutine does not reach
            // this block. In that case loading stays shown until the button is changed elsewhere.
            coroutineDelegate.scope.launch { submitConsentCoroutine(repository, response, declined, view, this@ConsentBannerPresenter) }
        } catch (e: Exception) {
            SPLogger.e("ConsentBannerPresenter" , "submitConsent(declined: $declined)", e)
            view.hideLoading()
        }
    }
}
