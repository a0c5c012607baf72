/*
 * Loads a consent SDK's remote configuration and answers consent queries from it, backed by
 * `Prefs` for storage. Each fetch method makes a blocking `execute()` call and parses the string
 * body with Gson. An error in the error body, or an `"error"` field in the success body, becomes
 * an `SPDataMessage` with code 500 instead of a thrown exception. `initResponseContainer` chains
 * the mobile-config, banner and BravoVel fetches into one `ConsentResponseContainer`. The query
 * methods read `primary` or `secondary`, chosen by application id, and mutate the cached banner
 * objects in place. `spAuthKey` and `primary` are lateinit, so they must be assigned before any
 * method that reads them runs.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentGiven
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.prefs.Prefs
import ai.beltelor.mobileconsent.data.repository.dto.GoogleConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentModeConfigData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.SystemUtils
import ai.beltelor.mobileconsent.support.extensions.countIfTrue
import ai.beltelor.mobileconsent.support.tryParseJsonObject
import app.consent.init.ConsentResponseContainer
import consent.InitialiseLambda
import app.consent.init.SubmitConsentLambda
import app.consent.init.SubmitDataRequestLambda

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class ConsentRepositoryImpl(val prefs: Prefs) : ConsentRepository {
    /**
     * Read for `applicationId` (GCM lookups) and `secondaryApplicationId` (choosing error codes);
     * reading it before assignment throws `UninitializedPropertyAccessException`.
     */
    override lateinit var spAuthKey: SPAuthKey
    /**
     * Fallback container for every id that does not match `secondary`, and the only source for
     * `gcmEnabled`.
     */
    lateinit var primary: ConsentResponseContainer
    /**
     * Optional second application; while null, every container lookup falls back to `primary`.
     */
    var secondary: ConsentResponseContainer? = null

    /**
     * Blocks the calling thread on the request; on success the parsed config is stored in prefs
     * under `applicationId`, where `getGCMData` later looks it up.
     */
    fun fetchConsentModeConfig(applicationId: String): SPDataMessage<SPConsentModeConfigData> {
        try {
            val response = SPConsentApiClient.getClient().fetchConsentModeConfig(applicationId).execute()
            val body = response.body()
            // The error body wins; otherwise the success body may still carry an error
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: body?.tryParseJsonObject()?.tryParseError()
            // Surrounding quotes are stripped from an error body, so `"Invalid id"` becomes
            // `Invalid id`; with no error body and no `error` field, the body is treated as data.
            if (error == null) {
                val configData = Gson().fromJson(body, SPConsentModeConfigData::class.java)
                prefs.setSPConsentModeConfigData(applicationId, configData)
                return SPDataMessage(data = configData)
            }
            SPLogger.d("ConsentRepositoryImpl.kt", "init()=>$body)")
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$error")
            return SPDataMessage(code = 500, msg = Strings.sdkInitialisationFailed(error))
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", "fetchConsentModeConfig()", e)
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)", e)
            // Any exception, whether I/O or a Gson parse failure, maps to code 500 with
            // `unknownError(1002)` and the exception message in `err`.
            return SPDataMessage(code = 500, msg = Strings.unknownError(1002), err = e.message)
        }
    }

    /**
     * If prefs already return dynamic data for this id, it is returned at once and no request is
     * made.
     */
    fun initSPDynamic(applicationId: String): SPDataMessage<SPDynamicApiResponse> {
        prefs.getSPDynamic(applicationId)?.let {
            return SPDataMessage(data = it)
        }
        try {
            val client = SPConsentApiClient.getClient()
            // The fetch is keyed by the stored device id plus manufacturer, SDK version and OS
            // version.
            val deviceId = prefs.getDeviceId(applicationId)
            val sdkVersion = SystemUtils.getSPSDKVersion()
            val osVersion = SystemUtils.getOSVersion()
            val response = client.fetchMobileConfig(
                applicationId,
                deviceId,
                SystemUtils.getDeviceManufacturer(),
                sdkVersion,
                osVersion,
            ).execute()
            val body = response.body()
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: body?.tryParseJsonObject()?.tryParseError()
            if (error == null) {
                val dynamicData = Gson().fromJson(body, SPDynamicApiResponse::class.java)
                // Stored so that `getSPDynamic` callers such as `getLocale`, `getClientId` and
                // `getCollectedConsentInfo` can read locale, client id and sub-consents.
                prefs.setDynamicData(applicationId, dynamicData)
                return SPDataMessage(data = dynamicData)
            }
            SPLogger.d("ConsentRepositoryImpl.kt", "init()=>$body)")
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$error")
            // Unlike `fetchConsentModeConfig`, the raw error is also placed in `err`.
            return SPDataMessage(code = 500, msg = Strings.sdkInitialisationFailed(error), err = error)
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", "initSPDynamic()", e)
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$e", e)
            return SPDataMessage(code = 500, msg = Strings.unknownError(1002), err = e.message)
        }
    }

    /**
     * Rebuilds the banner's categories from the flat package list. Each package joins the
     * translation whose `categoryType` equals its `category`. Its default `isEnabled` is true for
     * every package under an IMPLICIT template, and otherwise only for essential ones. Surviving
     * categories are then sorted by `categoryName`.
     */
    fun fetchConsentBannerApiResponse(
        applicationId: String,
        language: String,
        locale: String?,
    ): SPDataMessage<SPConsentBannerApiResponse> {
        try {
            val response = SPConsentApiClient.getClient().fetchConsentBannerData(applicationId, language, locale).execute()
            val body = response.body()
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: body?.tryParseJsonObject()?.tryParseError()
            if (error == null) {
                val bannerResponse = Gson().fromJson(body, SPConsentBannerApiResponse::class.java)
                SPLogger.d("ConsentRepositoryImpl.kt", "init()=>fetchConsentBannerApiResponse=$bannerResponse)")
                val packages = bannerResponse.packages.orEmpty()
                val categoryList = mutableListOf<SPCategoryTranslations>()
                val isImplicit = bannerResponse.template.consentType == SPConsentType.IMPLICIT
                bannerResponse.template.templateTranslations.categoryTranslations.forEach { categoryTranslation ->
                    val categoryPackages = ArrayList<SPMobilePackage>()
                    // A package whose category matches no translation is placed in no category but
                    // stays in `bannerResponse.packages`.
                    for (mobilePackage in packages) {
                        if (mobilePackage.category == categoryTranslation.categoryType) {
                            mobilePackage.isEnabled = isImplicit || mobilePackage.isEssential
                            categoryPackages.add(mobilePackage)
                        }
                    }
                    // Categories without packages are dropped from the banner
                    if (categoryPackages.isNotEmpty()) {
                        categoryPackages.sortBy { it.name }
                        // A package list already sent by the server is kept, so the sorted list
                        // built here is used only when it was null. The `isEnabled` defaults above
                        // are still written onto the shared package objects.
                        if (categoryTranslation.packages == null) {
                            categoryTranslation.packages = categoryPackages
                        }
                        categoryList.add(categoryTranslation)
                    }
                    // Example: an explicit template with a non-essential category of three
                    // non-essential packages gives false, while the same category under IMPLICIT
                    // gives true.
                    categoryTranslation.isEnabled = categoryTranslation.isEssential || categoryPackages.countIfTrue { it.isEnabled } > 0
                }
                // Replacing the contents of the same mutable list keeps every holder of the list
                // reference pointing at the filtered, sorted categories.
                bannerResponse.template.templateTranslations.categoryTranslations.clear()
                bannerResponse.template.templateTranslations.categoryTranslations.addAll(categoryList)
                bannerResponse.template.templateTranslations.categoryTranslations.sortBy { it.categoryName }
                return SPDataMessage(data = bannerResponse)
            }
            SPLogger.d("ConsentRepositoryImpl.kt", "init()=>fetchConsentBannerApiResponse=$body)")
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$error")
            // The raw server error is returned as `msg`, with no `Strings` wrapper.
            return SPDataMessage(code = 500, msg = error, err = error)
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", "fetchConsentBannerApiResponse()", e)
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$e", e)
            // Reads `spAuthKey`, so this catch needs it assigned: 1004 for the secondary
            // application, 1003 otherwise.
            val errorCode = if (applicationId == spAuthKey.secondaryApplicationId) 1004 else 1003
            return SPDataMessage(code = 500, msg = Strings.unknownError(errorCode), err = e.message)
        }
    }

    /**
     * Same request-and-error pattern as the banner fetch, with no post-processing of the parsed
     * response.
     */
    fun fetchBravoVelData(
        applicationId: String,
        language: String,
        locale: String?,
    ): SPDataMessage<SPBravoVelApiResponse> {
        try {
            val response = SPConsentApiClient.getClient().fetchBravoVelData(applicationId, language, locale).execute()
            val body = response.body()
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: body?.tryParseJsonObject()?.tryParseError()
            if (error == null) {
                val preferenceResponse = Gson().fromJson(body, SPBravoVelApiResponse::class.java)
                SPLogger.d("ConsentRepositoryImpl.kt", "init()=>fetchBravoVelData=$preferenceResponse)")
                return SPDataMessage(data = preferenceResponse)
            }
            SPLogger.d("ConsentRepositoryImpl.kt", "init()=>fetchBravoVelData=$body)")
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$error")
            return SPDataMessage(code = 500, msg = error, err = error)
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", "fetchBravoVelData()", e)
            SPLogger.e("ConsentRepositoryImpl.kt", "init($applicationId)=>$e", e)
            // 1006 for the secondary application, 1005 otherwise.
            val errorCode = if (applicationId == spAuthKey.secondaryApplicationId) 1006 else 1005
            return SPDataMessage(code = 500, msg = Strings.unknownError(errorCode), err = e.message)
        }
    }

    /**
     * PENDING when no dynamic data is stored for the id; otherwise prefs are asked with the stored
     * locale and a container's `applicationId`. Any id not matching `secondary` uses `primary`'s
     * id, so with secondary "B", asking for "C" returns primary's status.
     */
    fun resolveConsentStatus(applicationId: String): SPConsentStatus {
        val spDynamic = prefs.getSPDynamic(applicationId) ?: return SPConsentStatus.PENDING
        if (secondary != null && secondary?.applicationId == applicationId) {
            return prefs.getConsentStatus(secondary!!.applicationId, spDynamic.locale)
        }
        return prefs.getConsentStatus(primary.applicationId, spDynamic.locale)
    }

    /**
     * Runs `InitialiseLambda` with this repository and the key on `Dispatchers.IO`, keeping its
     * blocking fetches off the caller's thread.
     */
    override suspend fun initialise(spAuthKey: SPAuthKey): SPMessage =
        withContext(Dispatchers.IO, InitialiseLambda(this, spAuthKey))

    override fun getConfigError(applicationId: String): SPMessage? {
        return prefs.getConfigError(applicationId)
    }

    /**
     * 404 with `unknownError(1014)` when no dynamic data or locale is stored.
     */
    override fun getLocale(applicationId: String): SPDataMessage<String> {
        val locale = prefs.getSPDynamic(applicationId)?.locale
        return if (locale != null) {
            SPDataMessage(data = locale)
        } else {
            SPDataMessage(code = 404, msg = Strings.unknownError(1014))
        }
    }

    /**
     * A missing client id yields null data with code 404, not an error message.
     */
    override fun getClientId(applicationId: String): SPDataMessage<String> {
        val clientId = prefs.getSPDynamic(applicationId)?.clientId
        return SPDataMessage(data = clientId, code = if (clientId != null) 200 else 404)
    }

    /**
     * Reads `primary` only, so the secondary application's banner never affects this answer.
     */
    override fun gcmEnabled(): SPDataMessage<Boolean> {
        return SPDataMessage(data = primary.bannerData.gcm)
    }

    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus> {
        val consentStatus = resolveConsentStatus(applicationId)
        // `msg` carries the enum name, for example `COLLECTED`.
        return SPDataMessage(data = consentStatus, code = 200, msg = consentStatus.name)
    }

    /**
     * COLLECTED with stored sub-consents returns them. COLLECTED with none is 500 (1008 secondary,
     * 1007 otherwise). Any other status is 404 with a pending or recollection message.
     */
    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>> {
        val spDynamic = prefs.getSPDynamic(applicationId)
        val collectedConsent = spDynamic?.subConsents
        return when (val consentStatus = resolveConsentStatus(applicationId)) {
            SPConsentStatus.COLLECTED -> {
                if (collectedConsent.isNullOrEmpty()) {
                    val msgToSend = if(applicationId == spAuthKey.secondaryApplicationId) {
                        Strings.unknownError(1008)
                    } else {
                        Strings.unknownError(1007)
                    }
                    SPDataMessage(code = 500, msg = msgToSend, err = msgToSend)
                } else {
                    SPDataMessage(data = collectedConsent)
                }
            }

            else -> {
                val msg = if (consentStatus == SPConsentStatus.PENDING) {
                    Strings.pendingConsentCollection()
                } else {
                    Strings.consentRecollectionRequired()
                }
                SPDataMessage(code = 404, msg = msg, err = msg)
            }
        }
    }

    override fun getGCMData(): SPDataMessage<List<GoogleConsentData>> {
        // Always keyed by the primary application id from `spAuthKey`, whatever application is in
        // use.
        prefs.getSPConsentModeConfigData(applicationId = spAuthKey.applicationId)?.gcm?.let { gcm ->
            return SPDataMessage(data = gcm)
        }

        return SPDataMessage(code = 404, msg = Strings.unknownError(1016))
    }

    override fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData> {
        val locale = getLocale(spAuthKey.applicationId)
        // A missing locale passes `getLocale`'s message through, but with code 500 in place of
        // 404.
        locale.data ?: return SPDataMessage(
            code = 500,
            msg = locale.msg,
        )
        // Applied GCM data is stored per locale, not per application.
        prefs.getAppliedGCMData(locale = locale.data)?.let {
            return SPDataMessage(data = it)
        }
        return SPDataMessage(code = 500, msg = Strings.unknownError(1015))
    }

    override fun setAppliedGCMData(data: SPAppliedGCMData?): SPMessage {
        val locale = getLocale(spAuthKey.applicationId)
        locale.data ?: return SPMessage(code = 500, msg = Strings.unknownError(1014))
        // A null `data` is handed to prefs as is, and the result is 200 with an empty message.
        prefs.setAppliedGCMData(data, locale.data)
        return SPMessage(code = 200, msg = "")
    }

    /**
     * Searches every collected consent's sub-consents for the first `packageId` match. When the
     * collected message's code is not 200, its data is null, or nothing matches, that message's
     * code and msg return with no data.
     */
    override fun getPackage(
        packageId: String,
        applicationId: String
    ): SPDataMessage<SPMobilePackage> {
        val dataMessage = getCollectedConsentInfo(applicationId)
        if (dataMessage.code == 200 && dataMessage.data != null) {
            for (collectedConsent in dataMessage.data) {
                for (packagee in collectedConsent.subConsents) {
                    if (packagee.packageId == packageId) {
                        return SPDataMessage(data = packagee, code = dataMessage.code, msg = dataMessage.msg)
                    }
                }
            }
        }
        return SPDataMessage(code = dataMessage.code, msg = dataMessage.msg)
    }

    /**
     * Mutates the cached container's banner in place. Packages are reset to their essential
     * default, then overwritten by the stored choices matched on `packageId`. Category package
     * lists built in `fetchConsentBannerApiResponse` hold the same objects, so they see these
     * updates.
     */
    override fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse> {
        val consentBannerApiResponse = if(secondary != null && secondary!!.applicationId == applicationId ) {
            secondary!!.bannerData
        } else {
            primary.bannerData
        }

        val collectedSubConsentData: MutableMap<String, SPMobilePackage> = mutableMapOf()
        val packages = consentBannerApiResponse.packages.orEmpty()
        packages.forEach {
            it.isEnabled = it.isEssential
            collectedSubConsentData[it.packageId] = it
        }
        // Stored choices are looked up by the passed id, even when the id fell back to `primary`'s
        // banner.
        val dynamicData = prefs.getSPDynamic(applicationId)?.subConsents
        dynamicData?.forEach { consent ->
            consent.subConsents.forEach { subPackage ->
                collectedSubConsentData[subPackage.packageId]?.let { existingSubPackage ->
                    existingSubPackage.isEnabled = subPackage.isEnabled
                }
            }
        }

        val categoryList = consentBannerApiResponse.template.templateTranslations.categoryTranslations
        // Only an IMPLICIT template whose status is not COLLECTED takes the else branch. Example:
        // IMPLICIT with PENDING turns every package and category on, overriding the choices just
        // restored.
        val checkConsentStatus = getConsentStatus(applicationId)

        if(checkConsentStatus.data == SPConsentStatus.COLLECTED || consentBannerApiResponse.template.consentType != SPConsentType.IMPLICIT) {
            // Non-implicit consent  collection: Re-evaluate toggles after each update.
            categoryList.forEach {
                    categoryTranslation ->  categoryTranslation.isEnabled = categoryTranslation.isEssential || categoryTranslation.packages.orEmpty().countIfTrue { it.isEnabled } > 0
            }
        }
        // else = Implicit consent collection: Enable all the toggles initially.
        else {
            categoryList.forEach { categoryTranslation ->
                categoryTranslation.packages?.forEach {
                    it.isEnabled = true
                }
                categoryTranslation.isEnabled = true
            }
        }


        return SPDataMessage(data = consentBannerApiResponse)
    }

    /**
     * Assembles a new response from the container's BravoVel template and policies plus the
     * banner's template translations.
     */
    override fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse> {
        var bravoVelData =
            if(secondary != null && secondary!!.applicationId == applicationId ) {
                secondary!!
            } else {
                primary
            }
        return SPDataMessage(
            data = SPBravoVelApiResponse(
                template = bravoVelData.bravoVelData.template,
                translation = bravoVelData.bannerData.template.templateTranslations,
                privacyPolicy = bravoVelData.bravoVelData.privacyPolicy,
                cookiePolicy = bravoVelData.bravoVelData.cookiePolicy,
                businessName = bravoVelData.bravoVelData.businessName,
            ).also {
                // Every call resets `expanded` to false on each category translation.
                it.translation.categoryTranslations.forEach { catTranslation ->
                    catTranslation.expanded = false
                }
            }


        )
    }

    /**
     * Delegates to `SubmitConsentLambda` on `Dispatchers.IO`, passing this repository with the
     * action and `declined` flag.
     */
    override suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        applicationId: String,
        declined: Boolean,
    ): SPDataMessage<List<SPConsentData>> = withContext(
        Dispatchers.IO,
        SubmitConsentLambda(
            this@ConsentRepositoryImpl,
            applicationId,
            consentAction,
            declined,
        ),
    )

    /**
     * Delegates to `SubmitDataRequestLambda` on `Dispatchers.IO`.
     */
    override suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String
    ): SPMessage = withContext(
        Dispatchers.IO,
        SubmitDataRequestLambda(
            applicationId,
            values,
            this@ConsentRepositoryImpl,
        ),
    )

    override fun getConsentType(applicationId: String): SPDataMessage<SPConsentType> {
        // Goes through `getConsentBannerData`, so it also rewrites the package and category
        // toggles as a side effect.
        val dataMessage = getConsentBannerData(applicationId).data
        return if (dataMessage?.template?.consentType != null)
            SPDataMessage(data = dataMessage.template.consentType)
        else SPDataMessage(
            code = 500,
            msg = Strings.unknownError(1022),
        )
    }

    /**
     * Only the `Prefs` store is cleared; `primary`, `secondary` and `spAuthKey` keep their values.
     */
    override fun clearSession() {
        prefs.clear()
    }

    /**
     * Runs the three fetches in order, with language from prefs and locale from the dynamic data.
     * The first failure returns at once, converted with its code and message.
     */
    private fun initResponseContainer(applicationId: String): SPDataMessage<Pair<SPDynamicApiResponse, ConsentResponseContainer>> {
        val dynamicMessage = initSPDynamic(applicationId)
        val dynamicData = dynamicMessage.data ?: return dynamicMessage.convert()

        val bannerMessage = fetchConsentBannerApiResponse(applicationId, prefs.getLanguage(), dynamicData.locale)
        val bannerData = bannerMessage.data ?: return bannerMessage.convert()

        // Restore the stored package choices onto the freshly fetched banner packages
        val collectedSubConsentData: MutableMap<String, SPMobilePackage> = mutableMapOf()
        bannerData.packages.orEmpty().forEach {
            it.isEnabled = it.isEssential
            collectedSubConsentData[it.packageId] = it
        }
        dynamicData.subConsents?.forEach { consent ->
            consent.subConsents.forEach { subPackage ->
                collectedSubConsentData[subPackage.packageId]?.let { existingSubPackage ->
                    existingSubPackage.isEnabled = subPackage.isEnabled
                }
            }
        }

        // Runs after the stored choices are restored, so a failure here still leaves those toggles
        // written on the fetched banner packages.
        val preferenceMessage = fetchBravoVelData(applicationId, prefs.getLanguage(), dynamicData.locale)
        val preferenceData = preferenceMessage.data ?: return preferenceMessage.convert()

        // The success result keeps `dynamicMessage`'s code and message and carries the dynamic
        // data plus the new container.
        return dynamicMessage.convert(
            Pair(dynamicData, ConsentResponseContainer(applicationId, bannerData, preferenceData))
        )
    }

    /**
     * Precedence: declined gives NONE, then essential gives ALL, then a null package list follows
     * the category toggle. Otherwise enabled packages are counted: 2 of 3 gives PARTIAL, 0 gives
     * NONE, and an empty list gives ALL because 0 equals size 0.
     */
    private fun consentGiven(
        packages: List<SPMobilePackage>?,
        categoryTranslation: SPCategoryTranslations,
        declined: Boolean,
    ): String {
        return if (declined) {
            SPConsentGiven.NONE.key
        } else if (categoryTranslation.isEssential) {
            SPConsentGiven.ALL.key
        } else if (packages == null) {
            if (categoryTranslation.isEnabled) SPConsentGiven.ALL.key else SPConsentGiven.NONE.key
        } else {
            val enabledCount = packages.count { it.isEnabled }
            when {
                enabledCount == packages.size -> SPConsentGiven.ALL.key
                enabledCount > 0 -> SPConsentGiven.PARTIAL.key
                else -> SPConsentGiven.NONE.key
            }
        }
    }

    /**
     * Declining overrides everything, even essential packages; without a decline, essential
     * packages are always on.
     */
    private fun packageEnabled(userDeclined: Boolean, pkg: SPMobilePackage): Boolean {
        return if (userDeclined) {
            false
        } else if (pkg.isEssential) {
            true
        } else {
            pkg.isEnabled
        }
    }

    companion object
}

/**
 * `optString` yields an empty string for a missing key, so a missing, empty or blank `error` gives
 * null. A non-string value comes back as its text, for example `true`.
 */
private fun JSONObject.tryParseError(): String? =
    optString("error").takeIf { it.isNotBlank() }
