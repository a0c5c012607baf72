/*
 * Fetches an application's dynamic configuration, consent banner and preference center from the
 * remote API, keeps them in a primary or secondary ResponseContainer, and answers consent queries
 * from what Prefs has persisted. initResponseContainer chains the three fetches in order: dynamic
 * data first, because its locale feeds the other two requests. It then prunes stored package
 * choices against the current banner packages and stores the recollection reason the evaluator
 * returns. Read methods pass through resolveConsentStatus, which can downgrade an expired consent
 * under a lock, and through applyPackageStates, which rewrites the cached banner objects in place,
 * so callers share and see the same mutated instances. spAuthKey and primary are lateinit and must
 * be assigned before most getters run, and clearSession wipes Prefs and turns the banner,
 * preference center and consent type getters into errors.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.consent_engine.evaluators.SPConsentExpiryEvaluator
import ai.beltelor.mobileconsent.consent_engine.evaluators.SPConsentRecollectionEvaluator
import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentBannerLayoutType
import ai.beltelor.mobileconsent.data.enums.SPConsentGiven
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.prefs.Prefs
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerTemplate
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.support.SPErrorCode
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.SystemUtils
import ai.beltelor.mobileconsent.support.extensions.countIfTrue
import ai.beltelor.mobileconsent.support.tryParseJsonObject
import consent.ConsentSubmitLambda
import consent.DataRequestSubmitLambda
import consent.DefaultApiProvider
import consent.ResponseContainer
import consent.repository.ConfigSyncCoroutine
import consent.repository.SubmitDataRequestCoroutine
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns null when ResponseStatus is absent. If it is present without Message, optString yields
 * "".
 */
internal fun JSONObject.tryParseError(): String? {
    return optJSONObject("ResponseStatus")?.optString("Message")
}

/**
 * Class accesses all API endpoints and persists consent info
 */
class ConsentRepositoryImpl internal constructor(
    internal val prefs: Prefs,
    internal val apiProvider: () -> SPConsentApi = DefaultApiProvider
) : ConsentRepository {

    /**
     * Lateinit, so reading it before assignment throws; getSecondaryApplicationIdOrNull checks
     * isInitialized, while getGCMData, getLastConsentedAt, getConsentRecollectionReason and the
     * secondary-id comparisons read it directly.
     */
    override lateinit var spAuthKey: SPAuthKey
    /**
     * Container of the main application; findConfigByAppId checks isInitialized before touching
     * it, but gcmEnabled reads it directly and throws if it was never set.
     */
    internal lateinit var primary: ResponseContainer
    /**
     * Second application's container; findConfigByAppId consults it before primary, and it stays
     * null until something assigns it.
     */
    internal var secondary: ResponseContainer? = null
    /**
     * Set only by clearSession and never reset in this class; while true, getConsentBannerData,
     * getBravoVelData and getConsentType return accessBeforeInit errors instead of cached
     * data.
     */
    internal var sessionCleared: Boolean = false

    // Guards consent status resolution against concurrent status updates.
    internal val lock = Any()

    // Finds the cached config of the given application, checking the secondary app first.
    internal fun findConfigByAppId(applicationId: String?): ResponseContainer? {
        // The secondary container wins when both carry the same id; the isInitialized check makes
        // a lookup before primary is assigned return null instead of throwing.
        return secondary?.takeIf { it.applicationId == applicationId }
            ?: if (this::primary.isInitialized && primary.applicationId == applicationId) primary else null
    }

    /**
     * Dynamic data cached in Prefs short-circuits the network, so the server is asked only when
     * Prefs holds nothing for this application.
     */
    private fun fetchDynamicData(applicationId: String): SPDataMessage<SPDynamicApiResponse> {
        val currentDynamic = prefs.getSPDynamic(applicationId)
        if (currentDynamic != null) {
            // Only the cached path calls migrateLocaleKeyIfNecessary, passing the cached locale; a
            // fresh network response skips it.
            prefs.migrateLocaleKeyIfNecessary(applicationId, currentDynamic.locale)
            return SPDataMessage(currentDynamic)
        }
        return try {
            SPLogger.i("ConsentRepositoryImpl.kt", "Requesting dynamic...")
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on the main thread.
            val spConsentApiResponse = apiProvider()
                .fetchMobileConfig(
                    applicationId,
                    prefs.getDeviceId(applicationId),
                    SystemUtils.getDeviceManufacturer(),
                    SystemUtils.getSPSDKVersion(),
                    SystemUtils.getOSVersion()
                ).execute()

            SPLogger.run {
                val responseBody = spConsentApiResponse.body()
                val errorBody = spConsentApiResponse.errorBody()
                // Failure detection: a non-null error body wins, with its double quotes stripped;
                // otherwise the success body is parsed as JSON and tryParseError looks for an
                // error in it, so a 2xx response carrying an error object still counts as a
                // failure.
                val jObjError =
                    errorBody?.string()?.replace("\"", "")
                        ?: responseBody?.tryParseJsonObject()?.tryParseError()
                jObjError?.run {
                    d("ConsentRepositoryImpl.kt","init()=>" + responseBody.toString() + ")")
                    e("ConsentRepositoryImpl.kt","init($applicationId)=>$jObjError")
                    // The error message always carries code 500, whatever the HTTP status was; the
                    // user-facing text comes from sdkInitialisationFailed and the raw error
                    // becomes the detail.
                    SPDataMessage(
                        null,
                        500,
                        Strings.sdkInitialisationFailed(jObjError),
                        jObjError
                    )
                }
                    ?: run {
                        val spDynamicApiResponse = Gson()
                            .fromJson(
                                responseBody,
                                SPDynamicApiResponse::class.java
                            )

                        // Persisting here is what makes the next fetchDynamicData call for this
                        // application return from the cache.
                        prefs.setDynamicData(applicationId, spDynamicApiResponse)
                        SPDataMessage(spDynamicApiResponse)

                    }
            }

        } catch (ex: Exception) {
            // Network, I/O and parsing exceptions all collapse into code 500 with
            // unknownError(1002) and the exception message as detail.
            SPLogger.de("ConsentRepositoryImpl.kt","initSPDynamic()", ex)
            SPLogger.e("ConsentRepositoryImpl.kt","init($applicationId)=>$ex", ex)
            SPDataMessage(null, 500, Strings.unknownError(SPErrorCode.FAILED_TO_FETCH_APP), ex.message)
        }
    }

    /**
     * Fetches the banner for a language and locale, then regroups the response's packages under
     * their category translations with default enabled flags.
     */
    private fun fetchConsentBanner(
        applicationId: String,
        language: String,
        locale: String
    ): SPDataMessage<SPConsentBannerApiResponse> =
        try {
            val apiResponse = apiProvider()
                .fetchConsentBannerData(applicationId, language, locale).execute()

            SPLogger.run {
                val responseBody = apiResponse.body()
                val errorBody = apiResponse.errorBody()
                val jObjError =
                    errorBody?.string()?.replace("\"", "")
                        ?: responseBody?.tryParseJsonObject()?.tryParseError()
                jObjError?.run {
                    d("ConsentRepositoryImpl.kt","init()=>fetchConsentBannerApiResponse=" + responseBody.toString() + ")")
                    e("ConsentRepositoryImpl.kt","init($applicationId)=>$jObjError")
                    // Unlike the dynamic fetch, the raw error text serves as both message and
                    // detail.
                    SPDataMessage(
                        null,
                        500,
                        jObjError,
                        jObjError
                    )
                }
                    ?: run {
                        val spConsentBannerApiResponse = Gson()
                            .fromJson(
                                responseBody,
                                SPConsentBannerApiResponse::class.java
                            )
                        d("ConsentRepositoryImpl.kt","init()=>fetchConsentBannerApiResponse=$spConsentBannerApiResponse)")

                       // When the response has no packages, every categoryPackages below is null
                       // and no category survives into updatedPackages.
                       val packages = spConsentBannerApiResponse.packages
                       val updatedPackages: ArrayList<SPCategoryTranslations> = arrayListOf()
                       // True only for an IMPLICIT template, despite the name.
                       val consentType =
                           spConsentBannerApiResponse.template.consentType == SPConsentType.IMPLICIT

                       // A package belongs to a translation when its category equals the
                       // translation's categoryType; a package whose category matches no
                       // translation is never attached.
                       spConsentBannerApiResponse.template.templateTranslations.categoryTranslations.forEach { translation ->
                           val categoryPackages = packages?.filter {
                               it.category == translation.categoryType
                           }?.mapTo(ArrayList()) {
                               // apply mutates the package objects in place, so response.packages
                               // and translation.packages share the same instances. Default flag:
                               // implicit templates enable every package; otherwise only essential
                               // ones are enabled. For example, a non-essential package is false
                               // under an explicit template and true under an implicit one.
                               it.apply {
                                   isEnabled = if ((!consentType && !isEssential)) {
                                       false
                                   } else {
                                       true
                                   }
                               }
                           }
                           // A category with no matching packages is left out of updatedPackages,
                           // and so out of the final list, even if it is essential.
                           if(!categoryPackages.isNullOrEmpty()) {
                               categoryPackages.sortBy { it.name }
                               // Packages already set on the translation are kept
                               if (translation.packages == null) {
                                   // When the server already supplied packages for this
                                   // translation, those are kept, and the sorted categoryPackages
                                   // with their flags are not attached to it.
                                   translation.packages = categoryPackages
                               }
                               updatedPackages.add(translation)
                           }

                           // A category is enabled when it is essential or at least one matched
                           // package is enabled, and a null list counts as 0. For example, an
                           // explicit template with two non-essential packages gives a count of 0,
                           // so the category is disabled.
                           translation.isEnabled =
                               (translation.isEssential || (categoryPackages?.countIfTrue { it.isEnabled } ?: 0) > 0)

                           }

                        // clear plus addAll replaces the contents but keeps the same list object
                        // inside the template.
                        spConsentBannerApiResponse.template.templateTranslations.categoryTranslations.clear()
                        spConsentBannerApiResponse.template.templateTranslations.categoryTranslations.addAll(
                            updatedPackages)

                        // Final category order is alphabetical by categoryName, whatever order the
                        // server sent.
                        spConsentBannerApiResponse.template.templateTranslations.categoryTranslations.sortBy { it.categoryName }

                        SPDataMessage(spConsentBannerApiResponse)

                    }
            }
        } catch (ex: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt","fetchConsentBannerApiResponse()", ex)
            SPLogger.e("ConsentRepositoryImpl.kt","init($applicationId)=>$ex", ex)
            // Error code 1004 when the failing application is the secondary one, 1003 otherwise.
            SPDataMessage(null, 500, Strings.unknownError(
                if (applicationId == spAuthKey.secondaryApplicationId) SPErrorCode.FAILED_TO_FETCH_SECONDARY_BANNER else SPErrorCode.FAILED_TO_FETCH_CONSENT_BANNER
            ), ex.message)
        }

    private fun fetchBravoVel(
        applicationId: String,
        language: String,
        locale: String
    ): SPDataMessage<SPBravoVelApiResponse> =
        try {
            val apiResponse = apiProvider()
                .fetchBravoVelData(applicationId, language, locale).execute()

            SPLogger.run {
                val responseBody = apiResponse.body()
                val errorBody = apiResponse.errorBody()
                val jObjError =
                    errorBody?.string()?.replace("\"", "")
                        ?: responseBody?.tryParseJsonObject()?.tryParseError()
                jObjError?.run {
                    d("ConsentRepositoryImpl.kt","init()=>fetchBravoVelData=" + responseBody.toString() + ")")
                    e("ConsentRepositoryImpl.kt","init($applicationId)=>$jObjError")
                    SPDataMessage(
                        null,
                        500,
                        jObjError,
                        jObjError
                    )
                }
                    ?: run {

                        val spBravoVelApiResponse = Gson()
                            .fromJson(
                                responseBody,
                                SPBravoVelApiResponse::class.java
                            )
                        d("ConsentRepositoryImpl.kt","init()=>fetchBravoVelData=$spBravoVelApiResponse)")

                        // A parsed response without both the tabs translation and the settings
                        // counts as a failure (unknownError(1037), detail "1037"), even though the
                        // HTTP call succeeded.
                        val template = spBravoVelApiResponse?.template
                        if (template?.spBravoVelTabsTranslation == null
                            || template.spBravoVelSettings == null) SPDataMessage(
                            null,
                            500,
                            Strings.unknownError(SPErrorCode.INVALID_PREF_CENTER_TEMPLATE),
                            "1037"
                        ) else SPDataMessage(spBravoVelApiResponse)

                    }
            }
        } catch (ex: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt","fetchBravoVelData()", ex)
            SPLogger.e("ConsentRepositoryImpl.kt","init($applicationId)=>$ex", ex)
            // Error code 1006 for the secondary application, 1005 otherwise.
            SPDataMessage(null, 500, Strings.unknownError(
                if (applicationId == spAuthKey.secondaryApplicationId) SPErrorCode.FAILED_TO_FETCH_SECONDARY_PREF_CENTER else SPErrorCode.FAILED_TO_FETCH_PREF_CENTER
            ), ex.message)
        }

    // Returns the stored consent status; a collected (or structure-changed) consent that has expired
    // is reset and marked for recollection.
    private fun resolveConsentStatus(applicationId: String): SPConsentStatus {
        // The lock makes the read, expiry check and three Prefs writes one step with respect to
        // other callers of this method, so two readers cannot both apply the expiry reset halfway.
        synchronized(lock) {
            val consentStatus = prefs.getConsentStatus(applicationId)
            // Besides COLLECTED, only a recollection whose reason is STRUCTURE_CHANGED is
            // rechecked for expiry; a recollection with reason EXPIRED or with no reason, and
            // PENDING, are returned unchanged.
            val structureChanged = consentStatus == SPConsentStatus.RECOLLECTION_REQUIRED &&
                prefs.getConsentRecollectionReason(applicationId) == SPConsentRecollectionReason.STRUCTURE_CHANGED
            if (consentStatus == SPConsentStatus.COLLECTED || structureChanged) {
                val lastConsentedAt = prefs.getLastConsentedAt(applicationId)
                val dataRetentionPeriodInMonths =
                    findConfigByAppId(applicationId)?.spConsentBannerData?.template?.dataRetentionPeriodInMonths
                // Both lastConsentedAt and the retention period, taken from the cached banner
                // template, may be null and are passed to the evaluator as they are.
                if (!SPConsentExpiryEvaluator.isConsentExpired(lastConsentedAt, dataRetentionPeriodInMonths)) {
                    return consentStatus
                }
                // On expiry the stored sub-consents are emptied, the status becomes
                // RECOLLECTION_REQUIRED and the reason becomes EXPIRED, replacing any earlier
                // STRUCTURE_CHANGED. getRetainedConsentInfo then returns an empty list.
                val spDynamic = prefs.getSPDynamic(applicationId)
                spDynamic?.subConsents = arrayListOf()
                prefs.setDynamicData(applicationId, spDynamic)
                prefs.setConsentStatus(applicationId, SPConsentStatus.RECOLLECTION_REQUIRED)
                prefs.setLastConsentRecollectionReason(applicationId, SPConsentRecollectionReason.EXPIRED)
                return SPConsentStatus.RECOLLECTION_REQUIRED
            }
            return consentStatus
        }
    }

    // Restores the stored package choices onto the banner data and recomputes the category states.
    private fun applyPackageStates(applicationId: String, response: SPConsentBannerApiResponse) {
        // Status is resolved first, because an expiry reset empties the stored sub-consents that
        // are read below.
        val status = resolveConsentStatus(applicationId)
        // Keyed by a nullable packageId; if two packages share an id, the later one wins.
        val packagesById = LinkedHashMap<String?, SPMobilePackage>()
        (response.packages ?: emptyList()).forEach {
            // Every package is reset to its essential default before the saved choices are laid
            // over it, so a flag left by an earlier call on the same cached objects does not
            // linger.
            it.isEnabled = it.isEssential
            packagesById[it.packageId] = it
        }
        // Saved enabled and expanded flags are copied onto matching banner packages; saved
        // packages whose id is no longer in the banner are ignored.
        prefs.getSPDynamic(applicationId)?.subConsents?.forEach { consentData ->
            consentData.subConsents.forEach { savedPackage ->
                packagesById[savedPackage.packageId]?.let {
                    it.isEnabled = savedPackage.isEnabled
                    it.isExpanded = savedPackage.isExpanded
                }
            }
        }
        val categoryTranslations = response.template.templateTranslations.categoryTranslations
        // Until consent is COLLECTED, an implicit template shows every package and category as
        // enabled, overriding saved choices. For example, IMPLICIT with PENDING turns everything
        // on, while IMPLICIT with COLLECTED recomputes from the saved flags.
        if (status != SPConsentStatus.COLLECTED && response.template.consentType == SPConsentType.IMPLICIT) {
            categoryTranslations.forEach { translation ->
                translation.packages?.forEach { it.isEnabled = true }
                translation.isEnabled = true
            }
        } else {
            categoryTranslations.forEach { translation ->
                val packages = translation.packages ?: arrayListOf<SPMobilePackage>()
                // Same rule as in fetchConsentBanner: enabled if essential or any package is
                // enabled, so a category without packages is enabled only when essential.
                translation.isEnabled = translation.isEssential || packages.countIfTrue { it.isEnabled } > 0
            }
        }
    }

    /**
     * The block run by withContext is ConfigSyncCoroutine, built with this repository and
     * the key, so it executes on Dispatchers.IO.
     */
    override suspend fun initialise(spAuthKey: SPAuthKey): SPMessage =
        withContext(Dispatchers.IO, ConfigSyncCoroutine(this, spAuthKey))

    override fun getConfigError(applicationId: String): SPMessage? {
        return prefs.getConfigError(applicationId)
    }

    override fun getLocale(applicationId: String): SPDataMessage<String> {
        // Code 404 with unknownError(1014) when there is no stored dynamic data or its locale is
        // null.
        return (prefs.getSPDynamic(applicationId)?.locale)?.let {
            SPDataMessage(it)
        } ?: SPDataMessage(null, 404, Strings.unknownError(SPErrorCode.LOCALE_NOT_FOUND))
    }

    override fun getClientId(applicationId: String): SPDataMessage<String> {
        val clientId = prefs.getSPDynamic(applicationId)?.clientId
        // Code 200 with the id when present; code 404 with null data otherwise.
        return SPDataMessage(clientId, if (clientId != null) 200 else 404)
    }

    override fun gcmEnabled(): SPDataMessage<Boolean> {
        // Precondition: primary must be assigned, because lateinit access throws otherwise.
        return SPDataMessage(primary.spConsentBannerData.gcm)
    }

    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus> {
        // Always code 200, with the enum name as the message.
        val status = resolveConsentStatus(applicationId)
        return SPDataMessage(status, 200, msg = status.name)
    }

    override fun getConsentBannerLayoutType(applicationId: String): SPDataMessage<SPConsentBannerLayoutType> {
        // On a failed banner lookup, convert is called without data, so the banner message's
        // outcome is carried over to the layout result.
        return getConsentBannerData(applicationId).run {
            val bannerData = data
            if (bannerData != null) convert(bannerData.template.layoutType) else convert()
        }
    }

    // retained consent data is the older consent data;
    // on recollection it is kept only when the consent structure changed
    override fun getRetainedConsentInfo(applicationId: String): List<SPConsentData> {
        // COLLECTED returns the stored list, PENDING returns an empty one, and a recollection
        // returns the stored list only for STRUCTURE_CHANGED. Resolving first means an expired
        // consent has already been emptied and reads as EXPIRED.
        val status = resolveConsentStatus(applicationId)
        val subConsents = prefs.getSPDynamic(applicationId)?.subConsents ?: emptyList()
        return when (status) {
            SPConsentStatus.COLLECTED -> subConsents
            SPConsentStatus.PENDING -> emptyList()
            SPConsentStatus.RECOLLECTION_REQUIRED -> when (prefs.getConsentRecollectionReason(applicationId)) {
                null, SPConsentRecollectionReason.EXPIRED -> emptyList()
                SPConsentRecollectionReason.STRUCTURE_CHANGED -> subConsents
            }
        }
    }

    // collected consent data is current/collected consent
    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>> {
        // Data is returned only when the status is COLLECTED and the stored list is non-empty;
        // every other combination becomes an error message chosen by status.
        val status = resolveConsentStatus(applicationId)
        val subConsents = prefs.getSPDynamic(applicationId)?.subConsents
        return if (status == SPConsentStatus.COLLECTED && !subConsents.isNullOrEmpty()) {
            SPDataMessage(subConsents)
        } else {
            when (status) {
                SPConsentStatus.COLLECTED -> {
                    // COLLECTED with null or empty subConsents.
                    val errorMessage = Strings.unknownError(
                        if (applicationId == spAuthKey.secondaryApplicationId) SPErrorCode.PACKAGE_NOT_FOUND_IN_COLLECTED_SECONDARY_CONSENT else SPErrorCode.PACKAGE_NOT_FOUND_IN_COLLECTED_CONSENT
                    )
                    SPDataMessage(null, 500, errorMessage, errorMessage)
                }
                // Recollection is reported with code 1029, not an HTTP-like code.
                SPConsentStatus.RECOLLECTION_REQUIRED ->
                    SPDataMessage(
                        null, SPErrorCode.CONSENT_RECOLLECTION_REQUIRED,
                        Strings.consentRecollectionRequired(),
                        Strings.consentRecollectionRequired()
                    )
                SPConsentStatus.PENDING ->
                    SPDataMessage(null, 404,
                        Strings.pendingConsentCollection(), Strings.pendingConsentCollection())
            }
        }
    }

    // google consented data is the list of google consent modes as reported by server
    override fun getGCMData(): SPDataMessage<List<GoogleConsentData>> {
        // Always reads the primary application's consent-mode config; code 404 with
        // unknownError(1016) when the config or its gcm list is missing.
        val spConsentModeConfigData = prefs.getSPConsentModeConfigData(spAuthKey.applicationId)
        return when (val googleModes = spConsentModeConfigData?.gcm) {
            null -> SPDataMessage(null, 404, Strings.unknownError(SPErrorCode.GCM_CONFIG_DATA_NOT_FOUND))
            else -> SPDataMessage(googleModes)
        }
    }

    // original google consented data is the list of google consent modes applied to google consent mode
    override fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData> {
        // Applied data is not keyed by application; when nothing is stored the result is code 500
        // with unknownError(1015).
        val spAppliedGCMData = prefs.getAppliedGCMData()
        return spAppliedGCMData?.let { SPDataMessage(it) } ?: SPDataMessage(
            null,
            500,
            Strings.unknownError(SPErrorCode.GCM_APPLIED_DATA_NOT_FOUND)
        )

    }

    override fun setAppliedGCMData(data: SPAppliedGCMData?): SPMessage {
        // Always returns code 200 with an empty message, and passes null through to Prefs as it
        // is.
        prefs.setAppliedGCMData(data)
        return SPMessage(200, "")
    }

    override fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage> {
        // Only collected consent is searched, so a package cannot be found while consent is
        // pending or awaiting recollection.
        val getConsentData = getCollectedConsentInfo(applicationId)
        if (getConsentData.code == 200 && getConsentData.data != null) {
            // Linear scan over categories and their packages; the first package with the id wins,
            // and its message keeps the collected info's code and msg.
            getConsentData.data.forEach { subConsents ->
                subConsents.subConsents.forEach { pack ->
                    if (pack.packageId == packageId) {
                        return SPDataMessage(pack, getConsentData.code, msg = getConsentData.msg)
                    }
                }
            }
            // Collected info was fine but no package matched, so the code stays 200 while the
            // message reports packageNotFound.
            return SPDataMessage(
                null, getConsentData.code, Strings.packageNotFound(packageId, SPErrorCode.PACKAGE_NOT_FOUND),
                Strings.packageNotFound(packageId, SPErrorCode.PACKAGE_NOT_FOUND)
            )
        }
        // Failure codes pass through unchanged, for example 1029 during recollection or 404 while
        // pending.
        return SPDataMessage(null, getConsentData.code, getConsentData.msg)
    }


    override fun clearSession() {
        // Only Prefs and the flag change; primary, secondary and spAuthKey stay in memory.
        prefs.clear()
        sessionCleared = true
    }

    override fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse> {
        // Checked before the cache, so after clearSession the cached banner is unreachable through
        // this method.
        if (sessionCleared) {
            return SPDataMessage(
                null, 500, Strings.accessBeforeInit(SPErrorCode.ACCESS_BANNER_BEFORE_INIT), "1032",
            )
        }
        val cache = findConfigByAppId(applicationId)
        // applyPackageStates mutates the cached banner in place, so the returned object reflects
        // the latest stored choices and is the same instance later calls see. Code 1036 when no
        // container exists for the id.
        return cache?.spConsentBannerData?.let {
            applyPackageStates(applicationId, it)
            SPDataMessage(it)
        } ?: SPDataMessage(
            null, 500, Strings.unknownError(SPErrorCode.UNKNOWN_APPLICATION_ID),
            "1036"
        )

    }

    override fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse> {
        if (sessionCleared) {
            return SPDataMessage(null, 500,
                Strings.accessBeforeInit(SPErrorCode.ACCESS_PREF_CENTER_BEFORE_INIT), "1033")
        }
        val cache = findConfigByAppId(applicationId) ?:
            return SPDataMessage(null, 500, Strings.unknownError(SPErrorCode.UNKNOWN_APPLICATION_ID), "1036")
        // Refreshes the shared translations before they are reused in the response below.
        applyPackageStates(applicationId, cache.spConsentBannerData)
        val bravoVel = cache.spBravoVelData

        // A new response object, but it receives the banner's templateTranslations instance, so
        // the collapse below also changes the cached banner data.
        return SPBravoVelApiResponse(
            bravoVel.template,
            bravoVel.privacyPolicy,
            bravoVel.cookiePolicy,
            bravoVel.businessName,
            cache.spConsentBannerData.template.templateTranslations
        )
            .apply {
                // Every category and package starts collapsed, overriding the isExpanded values
                // applyPackageStates restored from Prefs.
                translation.categoryTranslations.onEach {
                    it.isExpanded = false
                    it.packages?.forEach { packages ->
                        packages.isExpanded = false
                    }
                }
            }
            .run { SPDataMessage(this) }
    }



    /**
     * The block run by withContext is ConsentSubmitLambda, given this repository, the application
     * id, the action and the declined flag, so it executes on Dispatchers.IO.
     */
    override suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        applicationId: String,
        declined: Boolean
    ): SPDataMessage<List<SPConsentData>> =
        withContext(Dispatchers.IO, ConsentSubmitLambda(this, applicationId, consentAction, declined))

    override suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String
    ): SPMessage = withContext(Dispatchers.IO) {
        return@withContext SubmitDataRequestCoroutine(applicationId, values, this@ConsentRepositoryImpl).submit()
    }

    /**
     * The block run by withContext is DataRequestSubmitLambda, given the request fields, so it
     * executes on Dispatchers.IO.
     */
    override suspend fun submitDataRequestV2(
        dsarId: String,
        type: String,
        customFields: Map<String, String>,
        verificationEnabled: Boolean,
        verificationEmail: String,
        applicationId: String
    ): SPMessage? = withContext(
        Dispatchers.IO,
        DataRequestSubmitLambda(this, applicationId, customFields, dsarId, verificationEnabled, verificationEmail, type)
    )

    override fun getConsentType(applicationId: String): SPDataMessage<SPConsentType> {
        if (sessionCleared) {
            return SPDataMessage(null, 500,
                Strings.accessBeforeInit(SPErrorCode.ACCESS_CONSENT_TYPE_BEFORE_INIT), "1034")
        }
        // Goes through getConsentBannerData, so package states are reapplied as a side effect of
        // asking for the type.
        val consentBannerData = getConsentBannerData(applicationId)
        val data = consentBannerData.data

        // Code 500 with unknownError(1022) when the banner lookup yields no template consent type.
        return data?.template?.consentType
            ?.let { SPDataMessage(it) }
            ?: SPDataMessage(null, 500, Strings.unknownError(SPErrorCode.FAILED_TO_PROVIDE_CONSENT_TYPE))
    }


    /** Returns the timestamp of when the consent was last collected. */
    override fun getLastConsentedAt(applicationId: String): SPDataMessage<Long> {
        // Requires a locale in the primary application's dynamic data, whatever applicationId is
        // asked for; otherwise code 500 with unknownError(1014).
        if (getLocale(spAuthKey.applicationId).data == null)
            return SPDataMessage(
                null, 500, Strings.unknownError(SPErrorCode.LOCALE_NOT_FOUND)
            )
        // Resolving applies any expiry reset first, but that reset leaves the timestamp in place,
        // so an existing timestamp is returned with success under any status.
        resolveConsentStatus(applicationId).let { consentStatus ->
            return prefs.getLastConsentedAt(applicationId)
                ?.let { SPDataMessage(it) }
                ?: when (consentStatus) {
                    SPConsentStatus.COLLECTED -> SPDataMessage(
                        null, 500,
                        Strings.unknownError(SPErrorCode.LAST_CONSENTED_AT_NOT_FOUND)
                    )
                    SPConsentStatus.RECOLLECTION_REQUIRED -> SPDataMessage(
                        null, SPErrorCode.CONSENT_RECOLLECTION_REQUIRED, Strings.consentRecollectionRequired()
                    )
                    SPConsentStatus.PENDING -> SPDataMessage(
                        null, 404, Strings.pendingConsentCollection()
                    )
                }
        }
    }

    /**
     * The same primary-locale precondition as getLastConsentedAt applies here.
     */
    override fun getConsentRecollectionReason(applicationId: String): SPDataMessage<SPConsentRecollectionReason?> {
        if (getLocale(spAuthKey.applicationId).data == null)
            return SPDataMessage(
                null, 500, Strings.unknownError(SPErrorCode.LOCALE_NOT_FOUND)
            )
        // A stored reason is returned whatever the current status. A missing reason is an error
        // (1031) only when recollection is required, and 404 consentRecollectionNotRequired
        // otherwise.
        resolveConsentStatus(applicationId).let { consentStatus ->
            return prefs.getConsentRecollectionReason(applicationId)
                ?.let { SPDataMessage(it) }
                ?: if (consentStatus == SPConsentStatus.RECOLLECTION_REQUIRED) { SPDataMessage(
                    null, 500,
                    Strings.unknownError(SPErrorCode.REQUEST_CONSENT_RECOLLECTION_REASON_NOT_FOUND)
                )
                } else {
                    SPDataMessage(
                        null, 404,
                        Strings.consentRecollectionNotRequired()
                    )
                }
        }
    }

    // Loads dynamic, banner and preference center data of an application and evaluates
    // whether the stored consent has to be collected again.
    internal fun initResponseContainer(
        applicationId: String
    ): SPDataMessage<Pair<SPDynamicApiResponse, ResponseContainer>> {
        // Each fetch that fails returns early through convert, so no container is built. The
        // dynamic data must come first because its locale is passed to both later requests.
        val dynamicMessage = fetchDynamicData(applicationId)
        val dynamicData = dynamicMessage.data ?: return dynamicMessage.convert()
        val locale = dynamicData.locale
        // The language comes from Prefs while the locale comes from the dynamic data.
        val bannerMessage = fetchConsentBanner(applicationId, prefs.getLanguage(), locale)
        val bannerData = bannerMessage.data ?: return bannerMessage.convert()

        // Same reset as in applyPackageStates: each banner package starts at its essential default
        // before saved flags are applied.
        val packagesById = LinkedHashMap<String?, SPMobilePackage>()
        (bannerData.packages ?: emptyList()).forEach {
            it.isEnabled = it.isEssential
            packagesById[it.packageId] = it
        }
        // Stored consents keep only the packages that still exist
        val consentedPackages = HashMap<String?, SPMobilePackage>()
        // Saved packages whose id is gone from the banner are dropped from each stored consent.
        // The kept entries are the saved objects, while consentedPackages maps the same ids to
        // banner objects for hashing.
        dynamicData.subConsents?.forEach { consentData ->
            val keptPackages = ArrayList<SPMobilePackage>()
            consentData.subConsents.forEach { savedPackage ->
                packagesById[savedPackage.packageId]?.let {
                    it.isEnabled = savedPackage.isEnabled
                    keptPackages.add(savedPackage)
                    consentedPackages[savedPackage.packageId] = it
                }
            }
            consentData.subConsents = keptPackages
        }
        // The pruned consents are persisted before the evaluator runs.
        prefs.setDynamicData(applicationId, dynamicData)

        // The current hash covers every banner package id and the consented hash covers only ids
        // that survived in saved consents. For example, banner ids a, b, c against saved a, b hash
        // "|a|b|c" and "|a|b", which differ.
        val currentHash = buildConsentDataHash(packagesById.values)
        val consentedHash = buildConsentDataHash(consentedPackages.values)
        val reason = SPConsentRecollectionEvaluator.evaluate(
            prefs.getConsentStatus(applicationId),
            prefs.getLastConsentedAt(applicationId),
            bannerData.template.dataRetentionPeriodInMonths,
            bannerData.template.doNotStoreConsent == true,
            currentHash,
            consentedHash
        )
        // Stored on every initialisation, replacing whatever reason was saved before.
        prefs.setLastConsentRecollectionReason(applicationId, reason)
        when (reason) {
            SPConsentRecollectionReason.EXPIRED -> {
                // Expiry empties the saved choices, and the event carries that empty list;
                // STRUCTURE_CHANGED below keeps them so getRetainedConsentInfo can still return
                // them.
                dynamicData.subConsents = arrayListOf()
                prefs.setConsentStatus(applicationId, SPConsentStatus.RECOLLECTION_REQUIRED)
                SPConsentEventHandler.fireEvents(
                    applicationId, dynamicData.clientId, null, SPConsentStatus.RECOLLECTION_REQUIRED,
                    SPDataMessage(dynamicData.subConsents)
                )
            }
            SPConsentRecollectionReason.STRUCTURE_CHANGED -> {
                prefs.setConsentStatus(applicationId, SPConsentStatus.RECOLLECTION_REQUIRED)
                SPConsentEventHandler.fireEvents(
                    applicationId, dynamicData.clientId, null, SPConsentStatus.RECOLLECTION_REQUIRED,
                    SPDataMessage(dynamicData.subConsents)
                )
            }
            else -> Unit
        }
        // Saved a second time so that the list emptied on expiry is persisted.
        prefs.setDynamicData(applicationId, dynamicData)

        // The preference center is fetched last. If it fails, the Prefs writes and events above
        // have already happened, but no container is returned.
        val bravoVelMessage = fetchBravoVel(applicationId, prefs.getLanguage(), locale)
        val bravoVelData = bravoVelMessage.data ?: return bravoVelMessage.convert()
        return dynamicMessage.convert(
            Pair(dynamicData, ResponseContainer(applicationId, bannerData, bravoVelData))
        )
    }

    // Hash of the package ids, sorted by id
    private fun buildConsentDataHash(packages: Collection<SPMobilePackage>): String {
        // Ids are sorted so map insertion order doesn't change the result, and each is prefixed
        // with "|". The joined string's 32-bit hashCode is returned as decimal text, so different
        // id sets can in principle collide.
        val builder = StringBuilder()
        packages.sortedBy { it.packageId }.forEach {
            builder.append("|")
            builder.append(it.packageId)
        }
        return builder.toString().hashCode().toString()
    }

    /**
     * Returns null instead of throwing while spAuthKey is unassigned.
     */
    internal fun getSecondaryApplicationIdOrNull(): String? =
        if (this::spAuthKey.isInitialized) spAuthKey.secondaryApplicationId else null

    /**
     * Null when neither cached container matches the id.
     */
    internal fun getConsentBannerTemplate(applicationId: String): SPConsentBannerTemplate? =
        findConfigByAppId(applicationId)?.spConsentBannerData?.template

    /**
     * Precedence: an essential category is always ALL; then declined gives NONE; then a missing
     * package list follows the category flag; otherwise packages are counted.
     */
    internal fun consentGiven(
        packages: List<SPMobilePackage>?,
        categoryTranslation: SPCategoryTranslations,
        declined: Boolean
    ): String =
        when {
            categoryTranslation.isEssential -> SPConsentGiven.ALL.key
            declined -> SPConsentGiven.NONE.key
            packages == null ->
                if (categoryTranslation.isEnabled) SPConsentGiven.ALL.key else SPConsentGiven.NONE.key
            else -> {
                // For example, 2 of 3 enabled gives PARTIAL, 3 of 3 gives ALL, and an empty list
                // gives ALL, because 0 equals the size 0.
                val enabledCount = packages.count { it.isEnabled }
                when {
                    enabledCount == packages.size -> SPConsentGiven.ALL.key
                    enabledCount > 0 -> SPConsentGiven.PARTIAL.key
                    else -> SPConsentGiven.NONE.key
                }
            }
        }

    /**
     * Essential packages are always enabled, a decline disables every other package, and otherwise
     * the package keeps its own flag.
     */
    internal fun packageEnabled(userDeclined: Boolean, pkg: SPMobilePackage): Boolean =
        if (pkg.isEssential) true else if (userDeclined) false else pkg.isEnabled

    companion object

}
