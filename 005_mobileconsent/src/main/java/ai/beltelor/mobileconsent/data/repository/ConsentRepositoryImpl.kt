/*
 * Implements ConsentRepository by fetching mobile config, consent banner and BravoVel data with
 * blocking HTTP calls and caching results in Prefs, keyed by application id. The three fetch
 * methods feed initResponseContainer. It merges stored choices into the freshly fetched banner,
 * decides whether consent must be collected again, and returns the dynamic data paired with an
 * AppConsentData bundle. Most read methods choose between secondary and primary by application id,
 * and fall back to primary for any id that doesn't match the secondary. Several getters change the
 * shared banner objects or write to Prefs, so a call can change what later reads return. Members
 * declared lateinit throw if they are read before they are assigned.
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
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.SystemUtils
import ai.beltelor.mobileconsent.support.extensions.countIfTrue
import ai.beltelor.mobileconsent.support.tryParseJsonObject

import com.google.gson.Gson

import consent.AppConsentData
import consent.initialiseLambda
import consent.submitConsentActionLambda
import consent.submitDataRequestLambda

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentRepositoryImpl(
    val prefs: Prefs
) : ConsentRepository {
    companion object {

    }

    /**
     * Must be assigned before any method that reads it; its applicationId is the primary id, and
     * its secondaryApplicationId picks the alternate error codes in the fetch failure paths.
     */
    override lateinit var spAuthKey: SPAuthKey
    /**
     * Banner and BravoVel data for the primary application; every lookup whose id doesn't match
     * secondary resolves to this.
     */
    private lateinit var primary: AppConsentData
    /**
     * Optional second application's data; while it is null, every lookup resolves to primary.
     */
    private var secondary: AppConsentData? = null

    /**
     * Returns the cached dynamic config without a network call when Prefs has one; only a cache
     * miss reaches the server, and a successful reply is stored so the next call hits the cache.
     */
    fun fetchDynamicData(applicationId: String): SPDataMessage<SPDynamicApiResponse>{
        val spDynamicFromPrefs = prefs.getSPDynamic(applicationId)
        if (spDynamicFromPrefs != null) {
            // The locale-key migration runs on every cache hit, fed with the cached locale.
            prefs.migrateLocaleKeyIfNecessary(applicationId, spDynamicFromPrefs.locale)
            return SPDataMessage(spDynamicFromPrefs)
        }
        try {
            SPLogger.i("ConsentRepositoryImpl.kt", msg = "Requesting dynamic...")
            // The request is executed synchronously and blocks the calling thread until the reply
            // or an exception arrives.
            val response = SPConsentApiClient.client.fetchMobileConfig(
                applicationId,
                prefs.getDeviceId(applicationId),
                SystemUtils.getDeviceManufacturer(),
                SystemUtils.getSPSDKVersion(),
                SystemUtils.getOSVersion()
            ).execute()
            val responseBody = response.body()
            // The error text comes from the error body with double quotes removed; without one, a
            // success body that parses as a JSON object is passed through tryParseError, so a
            // successful reply can still be treated as a failure.
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: responseBody?.let { tryParseJsonObject(it)?.let { tryParseError(it) }}
            if (error == null) {
                val dynamicApiResponse = Gson().fromJson(
                    responseBody,
                    SPDynamicApiResponse::class.java
                )
                // Storing the parsed reply here is what lets later calls return early from the
                // cache at the top.
                prefs.setDynamicData(applicationId, dynamicApiResponse)
                return SPDataMessage(dynamicApiResponse)
            } else {
                SPLogger.d("ConsentRepositoryImpl.kt", msg = "init()=>${responseBody})")
                SPLogger.e("ConsentRepositoryImpl.kt", msg = "init($applicationId)=>$error")
                // A server-reported failure becomes code 500, with the initialisation-failed
                // message built from the error text.
                return SPDataMessage(code = 500, msg = Strings.sdkInitialisationFailed(error),error = error)
            }
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", msg = "initSPDynamic()", e = e)
            SPLogger.e("ConsentRepositoryImpl.kt", msg = "init($applicationId)=>$e", e = e)
            // Any thrown exception, whether from the network or from parsing, becomes a 500 result
            // carrying the exception's message.
            return SPDataMessage(code = 500, msg = Strings.unknownError(code = 1002),error = e.message)
        }
    }

    /**
     * Fetches the banner and reshapes its category list: each category gets the packages whose
     * category matches it, categories left without packages are dropped, and the rest are sorted
     * by categoryType.
     */
    fun fetchConsentBannerApiResponse(applicationId: String, language: String, locale: String): SPDataMessage<SPConsentBannerApiResponse> {
        try {
            val response = SPConsentApiClient.client.fetchConsentBannerData(
                applicationId = applicationId,
                language = language,
                locale = locale
            ).execute()
            val responseBody = response.body()
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: responseBody?.let { tryParseJsonObject(it)?.let { tryParseError(it) }}
            if (error == null) {
                val consentBannerApiResponse = Gson().fromJson(
                    responseBody,
                    SPConsentBannerApiResponse::class.java
                )
                SPLogger.d("ConsentRepositoryImpl.kt", msg = "init()=>fetchConsentBannerApiResponse=${consentBannerApiResponse})")
                // A missing packages list is treated as empty, which leaves every category without
                // packages, so all of them are dropped.
                val packages = consentBannerApiResponse.packages ?: emptyList()
                val validatedTranslations = mutableListOf<SPCategoryTranslations>()
                val isImplicit = consentBannerApiResponse.template.consentType == SPConsentType.IMPLICIT
                consentBannerApiResponse.template.templateTranslations.categoryTranslations.forEach { categoryTranslation ->
                    val packagesForCategory = mutableListOf<SPMobilePackage>()
                    packages.forEach { mobilePackage ->
                        if (mobilePackage.category == categoryTranslation.categoryType) {
                            // Default enabled state: implicit consent enables every package,
                            // explicit consent enables only essential ones.
                            mobilePackage.isEnabled = (isImplicit || mobilePackage.isEssential)
                            packagesForCategory.add(mobilePackage)
                        }
                    }
                    if (packagesForCategory.isNotEmpty()) {
                        if (packagesForCategory.size > 1) {
                            // Packages inside a category are kept in packageId order.
                            packagesForCategory.sortWith(
                                compareBy<SPMobilePackage> { it.packageId }
                            )
                        }
                        // A package list already present on the category is kept as it is; only a
                        // null list is filled, with the same package instances held in packages.
                        if (categoryTranslation.packages == null) {
                            categoryTranslation.packages = packagesForCategory
                        }
                        validatedTranslations.add(categoryTranslation)
                    }
                    // A category is on if it is essential or any matched package is enabled; e.g.
                    // explicit consent with packages [essential, optional] gives on, and a
                    // non-essential category with [optional, optional] gives off.
                    categoryTranslation.isEnabled = (categoryTranslation.isEssential || packagesForCategory.countIfTrue { it.isEnabled } > 0)
                }
                // The list is cleared and refilled in place, so any holder of this list sees only
                // the kept categories.
                consentBannerApiResponse.template.templateTranslations.categoryTranslations.clear()
                consentBannerApiResponse.template.templateTranslations.categoryTranslations.addAll(validatedTranslations)
                if (consentBannerApiResponse.template.templateTranslations.categoryTranslations.size > 1) {
                    consentBannerApiResponse.template.templateTranslations.categoryTranslations.sortWith(
                        compareBy<SPCategoryTranslations> { it.categoryType }
                    )
                }
                return SPDataMessage(consentBannerApiResponse)
            } else {
                SPLogger.d("ConsentRepositoryImpl.kt", msg = "init()=>fetchConsentBannerApiResponse=${responseBody})")
                SPLogger.e("ConsentRepositoryImpl.kt", msg = "init($applicationId)=>$error")
                // Unlike fetchDynamicData, the raw error text itself is returned as the message.
                return SPDataMessage(code = 500, msg = error, error = error)
            }
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", msg = "fetchConsentBannerApiResponse()", e = e)
            SPLogger.e("ConsentRepositoryImpl.kt", msg = "init($applicationId)=>$e", e = e)
            // The unknown-error code depends on whether the failing id equals the secondary
            // application id.
            return SPDataMessage(code = 500, msg = Strings.unknownError(if (applicationId == spAuthKey.secondaryApplicationId) 1004 else 1003),error = e.message)
        }
    }

    /**
     * Same request and error handling as the banner fetch, but the parsed reply is returned
     * without any reshaping.
     */
    fun fetchBravoVelData(applicationId: String, language: String, locale: String): SPDataMessage<SPBravoVelApiResponse> {
        try {
            val response = SPConsentApiClient.client.fetchBravoVelData(
                applicationId = applicationId,
                language = language,
                locale = locale
            ).execute()
            val responseBody = response.body()
            val error = response.errorBody()?.string()?.replace("\"", "")
                ?: responseBody?.let { tryParseJsonObject(it)?.let { tryParseError(it) }}
            if (error == null) {
                val bravoVelApiResponse = Gson().fromJson(
                    responseBody,
                    SPBravoVelApiResponse::class.java
                )
                SPLogger.d("ConsentRepositoryImpl.kt", msg = "init()=>fetchBravoVelData=${bravoVelApiResponse})")
                return SPDataMessage(bravoVelApiResponse)
            } else {
                SPLogger.d("ConsentRepositoryImpl.kt", msg = "init()=>fetchBravoVelData=${responseBody})")
                SPLogger.e("ConsentRepositoryImpl.kt", msg = "init($applicationId)=>$error")
                return SPDataMessage(code = 500, msg = error, error = error)
            }
        } catch (e: Exception) {
            SPLogger.de("ConsentRepositoryImpl.kt", msg = "fetchBravoVelData()", e = e)
            SPLogger.e("ConsentRepositoryImpl.kt", msg = "init($applicationId)=>$e", e = e)
            // Same primary/secondary split of unknown-error codes as the banner fetch.
            return SPDataMessage(code = 500, msg = Strings.unknownError(if (applicationId == spAuthKey.secondaryApplicationId) 1006 else 1005), error = e.message)
        }
    }

    /**
     * Returns the secondary's template when its id matches, otherwise primary's, even for an id
     * that belongs to neither.
     */
    private fun getConsentBannerTemplate(applicationId: String): SPConsentBannerTemplate?{
        return with(secondary) {
            if(this?.applicationId == applicationId){
                consentBanner.template
            } else {
                primary.consentBanner.template
            }
        }
    }

    /**
     * Reads the stored status for the matching secondary id, otherwise for the primary id, so an
     * unknown id reports primary's status.
     */
    private fun consentStatusFor(applicationId: String): SPConsentStatus {
        return with(secondary){
            if(this?.applicationId == applicationId){
                prefs.getConsentStatus(applicationId = this.applicationId)
            } else {
                prefs.getConsentStatus(applicationId = primary.applicationId)
            }
        }
    }

    /**
     * Runs initialiseLambda on the IO dispatcher; the caller suspends until it returns.
     */
    override suspend fun initialise(spAuthKey: SPAuthKey): SPMessage? = withContext(Dispatchers.IO) {
        return@withContext initialiseLambda(spAuthKey)
    }

    override fun getConfigError(applicationId: String): SPMessage? {
        return prefs.getConfigError(applicationId = applicationId)
    }

    /**
     * The locale comes only from cached dynamic data, so this is 404 until a dynamic fetch has
     * been stored.
     */
    override fun getLocale(applicationId: String): SPDataMessage<String> {
        return (prefs.getSPDynamic(applicationId)?.locale?.let {
            SPDataMessage(it)
        } ?: SPDataMessage(code = 404, msg = Strings.unknownError(code = 1014)))
    }

    override fun getClientId(applicationId: String): SPDataMessage<String> {
        val clientId = prefs.getSPDynamic(applicationId)?.clientId
        // Only the code signals absence: 404 with null data when no client id is cached.
        return SPDataMessage(clientId, if (clientId != null) 200 else 404)
    }

    /**
     * Reads the primary banner only; there is no per-application lookup here.
     */
    override fun gcmEnabled(): SPDataMessage<Boolean> {
        return SPDataMessage(primary.consentBanner.gcm)
    }

    /**
     * Checks expiry on read: collected consent whose retention period has run out is changed to
     * RECOLLECTION_REQUIRED, and that state is written to Prefs, so this getter has side effects.
     */
    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus> {
        val dynamic = prefs.getSPDynamic(applicationId = applicationId)
        // A null template or a null flag both count as storing consent; only an explicit true
        // skips the expiry change.
        val doNotStoreConsent = getConsentBannerTemplate(applicationId = applicationId)?.doNotStoreConsent
        val lastConsentedAt = prefs.getLastConsentedAt(applicationId)

        // The retention period comes from the banner chosen the same way as in
        // getConsentBannerTemplate.
        val isConsentExpired = SPConsentExpiryEvaluator.isConsentExpired(
            lastConsentedAt,
            with(secondary){
                if(this?.applicationId == applicationId){
                    consentBanner
                } else {
                    primary.consentBanner
                }
            }.template.dataRetentionPeriodInMonths)
        val validatedStatus = consentStatusFor(applicationId).let {
            if (doNotStoreConsent != true && isConsentExpired && it == SPConsentStatus.COLLECTED) {
                SPConsentStatus.RECOLLECTION_REQUIRED.also { status ->
                    dynamic?.subConsents = arrayListOf()
                    prefs.setDynamicData(applicationId, dynamic)
                    prefs.setConsentStatus(applicationId, status)
                    prefs.setLastConsentRecollectionReason(applicationId, SPConsentRecollectionReason.EXPIRED)
                }
            } else {
                it
            }
        }
        // The status name doubles as the message.
        return SPDataMessage(validatedStatus, 200, validatedStatus.name)
    }

    /**
     * Goes through getConsentBannerData, so it triggers the same package changes and the same
     * possible expiry write.
     */
    override fun getConsentBannerLayoutType(applicationId: String): SPDataMessage<SPConsentBannerLayoutType> {
        val consentBannerData = getConsentBannerData(applicationId)
        return (consentBannerData.data?.let {
            // Without banner data, the banner result is converted with no payload.
            consentBannerData.convert(it.template.layoutType)
        }) ?: consentBannerData.convert()
    }

    /**
     * Maps the stored status to a result: stored choices for COLLECTED, otherwise an error; the
     * when is used as an expression, so it must cover every status to compile.
     */
    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>> {
        val data = prefs.getSPDynamic(applicationId)?.subConsents
        return when(val status = consentStatusFor(applicationId)) {
            SPConsentStatus.COLLECTED -> {
                // COLLECTED with a null or empty list is reported as 500, with a code that depends
                // on whether the id is the secondary one.
                if ((data == null) || data.isEmpty()) {
                    val error = Strings.unknownError(code = if((applicationId == spAuthKey.secondaryApplicationId)) 1008 else 1007)
                    SPDataMessage(code = 500, msg = error, error = error)
                } else {
                    SPDataMessage(data)
                }
            }
            SPConsentStatus.RECOLLECTION_REQUIRED -> {
                // The same code 1029 is returned by getLastConsentedAt for this status.
                SPDataMessage(
                    code = 1029,
                    msg = Strings.consentRecollectionRequired(),
                    error = Strings.consentRecollectionRequired()
                )
            }
            SPConsentStatus.PENDING -> {
                SPDataMessage(
                    code = 404,
                    msg = Strings.pendingConsentCollection(),
                    error = Strings.pendingConsentCollection()
                )
            }
        }
    }

    /**
     * Always reads the consent mode config stored for the primary application id.
     */
    override fun getGCMData(): SPDataMessage<List<GoogleConsentData>> {
        return prefs.getSPConsentModeConfigData(spAuthKey.applicationId)?.gcm?.let {
            SPDataMessage(it)
        } ?: SPDataMessage(code = 404, msg = Strings.unknownError(code = 1016))
    }

    override fun getAppliedGCMData(): SPDataMessage<SPAppliedGCMData> {
        // A missing applied record is reported as 500, not 404.
        return prefs.getAppliedGCMData()?.let {
            SPDataMessage(it)
        } ?: SPDataMessage(code = 500, msg = Strings.unknownError(code = 1015))
    }

    override fun setAppliedGCMData(data: SPAppliedGCMData?): SPMessage {
        // Null is passed to Prefs as it is, and the result is still 200.
        prefs.setAppliedGCMData(data)
        return SPMessage(200, "")
    }

    /**
     * Searches the collected consent lists for the first package with this id; e.g. lists [[a, b],
     * [c]] and id c return c with the lookup's own code and message.
     */
    override fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage> {
        val response = getCollectedConsentInfo(applicationId = applicationId)
        // Only a successful lookup with data is searched; any other result's code and message are
        // passed on without its error.
        if(response.code == 200 && response.data != null){
            val spConsentDataList = response.data!!
            spConsentDataList.forEach{ spConsentData ->
                spConsentData.subConsents.forEach { mobilePackage ->
                    if(mobilePackage.packageId == packageId)
                        return SPDataMessage(mobilePackage, response.code, response.msg)
                }
            }
            // A miss keeps the lookup's code, so it returns 200 with a not-found message and no
            // data.
            return SPDataMessage(
                code = response.code,
                msg = Strings.packageNotFound(packageId = packageId, code = 1032),
                error = Strings.packageNotFound(packageId = packageId, code = 1032)
            )
        }
        return SPDataMessage(code = response.code, msg = response.msg)
    }

    /**
     * Builds the display view of a banner by changing the shared banner objects in place: packages
     * are reset to their essential default, overlaid with stored choices, and then category flags
     * are recomputed.
     */
    override fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse> {

        val appData = with(secondary){
            if(this?.applicationId == applicationId){
                consentBanner
            } else {
                primary.consentBanner
            }
        }
        val consentBannerPackageMap = LinkedHashMap<String, SPMobilePackage>()
        (appData.packages ?: emptyList()).forEach {
            // Resetting first means a package with no stored choice falls back to its essential
            // default instead of keeping a value from an earlier call.
            it.isEnabled = it.isEssential
            consentBannerPackageMap[it.packageId] = it
        }
        // Stored choices whose package id is no longer in the banner are ignored; matches also
        // take the stored expanded state.
        prefs.getSPDynamic(applicationId)?.subConsents?.forEach { consent ->
            consent.subConsents.forEach { mobilePackage ->
                consentBannerPackageMap[mobilePackage.packageId]?.let { matchedPackage ->
                    matchedPackage.isEnabled = mobilePackage.isEnabled
                    matchedPackage.isExpanded = mobilePackage.isExpanded
                }
            }
        }
        // Category package lists filled by fetchConsentBannerApiResponse hold the same objects as
        // packages, so the overlay above shows through here.
        val categoryTranslations: List<SPCategoryTranslations> = appData.template.templateTranslations.categoryTranslations
        // getConsentStatus can itself write RECOLLECTION_REQUIRED to Prefs before this check; on
        // an implicit banner, any status other than COLLECTED turns every category and package on.
        if((getConsentStatus(applicationId).data == SPConsentStatus.COLLECTED).not() && appData.template.consentType == SPConsentType.IMPLICIT){
            categoryTranslations.forEach { category ->
                category.packages?.forEach { mobilePackage ->
                    mobilePackage.isEnabled = true
                }
                category.isEnabled = true
            }
        } else {
            categoryTranslations.forEach { category ->
                category.isEnabled = (category.isEssential || (category.packages ?: arrayListOf()).countIfTrue { it.isEnabled } > 0)
            }
        }
        return SPDataMessage(appData)
    }

    /**
     * Combines the chosen application's BravoVel data with its banner's translations.
     */
    override fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse> {
        val appData = with(secondary){
            if(this?.applicationId == applicationId){
                this
            } else {
                primary
            }
        }
        val bravoVel = SPBravoVelApiResponse(
            template = appData.bravoVel.template,
            privacyPolicy = appData.bravoVel.privacyPolicy,
            cookiePolicy = appData.bravoVel.cookiePolicy,
            businessName = appData.bravoVel.businessName,
            translation = appData.consentBanner.template.templateTranslations
        )
        // Every category and package is marked collapsed before returning, whatever state an
        // earlier call left.
        bravoVel.translation.categoryTranslations.forEach{ category ->
            category.isExpanded = false
            category.packages?.forEach {
                it.isExpanded = false
            }
        }
        return SPDataMessage(bravoVel)
    }

    override suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        applicationId: String,
        declined: Boolean,
    ): SPDataMessage<List<SPConsentData>>  = withContext(Dispatchers.IO) {
        // Runs submitConsentActionLambda on the IO dispatcher, passing declined through unchanged.
        return@withContext submitConsentActionLambda(applicationId, consentAction, declined)
    }

    override suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String
    ): SPMessage? = withContext(Dispatchers.IO) {
        // Runs submitDataRequestLambda on the IO dispatcher and returns its result.
        return@withContext submitDataRequestLambda(applicationId, values)
    }

    override fun getConsentType(applicationId: String): SPDataMessage<SPConsentType> {
        // Reads the type through getConsentBannerData, so it carries that method's changes and
        // possible expiry write.
        return getConsentBannerData(applicationId).data?.template?.consentType?.let {
            SPDataMessage(it)
        } ?: SPDataMessage(code = 500, msg = Strings.unknownError(code = 1022))
    }

    override fun getLastConsentedAt(applicationId: String): SPDataMessage<Long> {
        // The guard looks up the locale for spAuthKey.applicationId, whatever id is passed; with
        // no cached dynamic data for that id, the result is 500.
        if(getLocale(spAuthKey.applicationId).data == null)
            return SPDataMessage(code = 500, msg = Strings.unknownError(code = 1014))

        return prefs.getLastConsentedAt(applicationId)?.let {
            SPDataMessage(it)
        } ?: run {
            val consentStatus = consentStatusFor(applicationId)
            // Without a timestamp the status picks the result, and COLLECTED without one yields
            // 500.
            return@run when(consentStatus) {
                SPConsentStatus.PENDING -> SPDataMessage(
                    code = 404,
                    msg = Strings.pendingConsentCollection()
                )

                SPConsentStatus.RECOLLECTION_REQUIRED -> SPDataMessage(
                    code = 1029,
                    msg = Strings.consentRecollectionRequired()
                )

                SPConsentStatus.COLLECTED -> SPDataMessage(code = 500, msg = Strings.unknownError(code = 1030))
            }
        }
    }

    override fun getConsentRecollectionReason(applicationId: String): SPDataMessage<SPConsentRecollectionReason> {
        // Same locale guard as getLastConsentedAt, followed by the stored reason or a status-based
        // error.
        if(getLocale(spAuthKey.applicationId).data == null)
            return SPDataMessage(code = 500, msg = Strings.unknownError(code = 1014))

        return prefs.getConsentRecollectionReason(applicationId)?.let {
            SPDataMessage(it)
        } ?: run {
            val consentStatus = consentStatusFor(applicationId)
            // A required recollection with no stored reason is 500; any other status gives 404
            // with a not-required message.
            if(consentStatus == SPConsentStatus.RECOLLECTION_REQUIRED) {
                SPDataMessage(code = 500, msg = Strings.unknownError(code = 1031))
            } else {
                SPDataMessage(code = 404, msg = Strings.consentRecollectionNotRequired())
            }
        }
    }

    override fun clearSession() {
        // Only Prefs is cleared; primary and secondary stay in memory.
        prefs.clear()
        return
    }

    // Loads dynamic config, consent banner and preference center for one application id and
    // decides whether consent has to be collected again.
    private fun initResponseContainer(applicationId: String): SPDataMessage<Pair<SPDynamicApiResponse, AppConsentData>> {
        // Each fetch stops the chain on failure and returns its error converted to this result
        // type, so the later fetches never run.
        val dynamicResponse = fetchDynamicData(applicationId)
        if (dynamicResponse.data == null) {
            return dynamicResponse.convert()
        }
        val dynamic = dynamicResponse.data!!
        val locale = dynamic.locale
        // The banner is requested in the stored language and in the locale from the dynamic data.
        val consentBannerResponse = fetchConsentBannerApiResponse(applicationId, prefs.getLanguage(), locale)
        if (consentBannerResponse.data == null) {
            return consentBannerResponse.convert()
        }
        val consentBanner = consentBannerResponse.data!!
        val consentBannerPackageMap = LinkedHashMap<String, SPMobilePackage>()
        (consentBanner.packages ?: emptyList()).forEach {
            // Banner packages start at their essential default before stored choices are applied.
            it.isEnabled = it.isEssential
            consentBannerPackageMap[it.packageId] = it
        }
        val consentedPackageMap = HashMap<String, SPMobilePackage>()
        // consentedPackageMap is keyed by id, so an id stored under two consents is counted once.
        dynamic.subConsents?.forEach { consent ->
            // Drop stored packages that no longer exist in the consent banner.
            val validPackages = arrayListOf<SPMobilePackage>()
            consent.subConsents.forEach { mobilePackage ->
                consentBannerPackageMap[mobilePackage.packageId]?.let { matchedPackage ->
                    matchedPackage.isEnabled = mobilePackage.isEnabled
                    validPackages.add(mobilePackage)
                    consentedPackageMap[mobilePackage.packageId] = matchedPackage
                }
            }
            consent.subConsents = validPackages
        }
        // Saved before the evaluation, so the pruned choices stay stored even if a later fetch
        // fails.
        prefs.setDynamicData(applicationId, dynamic)
        // Each hash covers the sorted ids; e.g. banner ids c, a, b and consented ids a, b hash the
        // texts |a|b|c and |a|b, so a newly added package changes only the first.
        val consentBannerHash = buildConsentDataHash(consentBannerPackageMap.values)
        val consentedHash = buildConsentDataHash(consentedPackageMap.values)
        val reason = SPConsentRecollectionEvaluator.evaluate(
            prefs.getConsentStatus(applicationId),
            prefs.getLastConsentedAt(applicationId),
            consentBanner.template.dataRetentionPeriodInMonths,
            consentBanner.template.doNotStoreConsent == true,
            consentBannerHash,
            consentedHash
        )
        // The reason is saved whatever it is, so getConsentRecollectionReason can report it later.
        prefs.setLastConsentRecollectionReason(applicationId, reason)
        when (reason) {
            SPConsentRecollectionReason.EXPIRED -> {
                // Expiry discards the stored choices, while a structure change keeps them; both
                // mark the status RECOLLECTION_REQUIRED and fire events with the current choices.
                dynamic.subConsents = arrayListOf()
                val status = SPConsentStatus.RECOLLECTION_REQUIRED
                prefs.setConsentStatus(applicationId, status)
                SPConsentEventHandler.fireEvents(applicationId, dynamic.clientId, null, status, SPDataMessage(dynamic.subConsents))
            }
            SPConsentRecollectionReason.STRUCTURE_CHANGED -> {
                val status = SPConsentStatus.RECOLLECTION_REQUIRED
                prefs.setConsentStatus(applicationId, status)
                SPConsentEventHandler.fireEvents(applicationId, dynamic.clientId, null, status, SPDataMessage(dynamic.subConsents))
            }
            else -> {}
        }
        // Saved a second time because the EXPIRED branch clears subConsents after the first save.
        prefs.setDynamicData(applicationId, dynamic)
        // BravoVel data is fetched last, so a failure here still leaves the Prefs writes above in
        // place.
        val bravoVelResponse = fetchBravoVelData(applicationId, prefs.getLanguage(), locale)
        if (bravoVelResponse.data == null) {
            return bravoVelResponse.convert()
        }
        // Success is converted from the dynamic result and carries the updated dynamic data with
        // the assembled AppConsentData.
        return dynamicResponse.convert(
            Pair(dynamic, AppConsentData(applicationId, consentBanner, bravoVelResponse.data!!))
        )
    }

    // Hash of the package ids, sorted by id, to detect changes of the consent structure.
    private fun buildConsentDataHash(packages: Collection<SPMobilePackage>): String {
        val builder = StringBuilder()
        // Ids are sorted first so input order doesn't change the result; each is prefixed with |
        // and the String hashCode of the joined text is returned in decimal, e.g. ids b, a give
        // the text |a|b.
        packages.sortedWith(BuildConsentDataHashComparator<SPMobilePackage>()).forEach {
            builder.append("|")
            builder.append(it.packageId)
        }
        return builder.toString().hashCode().toString()
    }

    /**
     * Returns the consent-given key for a category, checked in this order: an essential category
     * is always ALL, a decline is NONE, a category without a package list uses its own flag, and
     * otherwise the count of enabled packages decides.
     */
    private fun consentGiven(
        packages: List<SPMobilePackage>?,
        categoryTranslation: SPCategoryTranslations,
        declined: Boolean
    ): String {
        return if (categoryTranslation.isEssential) {
            SPConsentGiven.ALL.key
        } else if (declined) {
            SPConsentGiven.NONE.key
        } else if (packages == null) {
            if (categoryTranslation.isEnabled) SPConsentGiven.ALL.key else SPConsentGiven.NONE.key
        } else {
            // e.g. 3 packages with 2 enabled give PARTIAL, 3 of 3 give ALL, and 0 of 3 give NONE.
            val enabledCount = packages.count { it.isEnabled }
            if (enabledCount == packages.size) {
                SPConsentGiven.ALL.key
            } else if (enabledCount > 0) {
                SPConsentGiven.PARTIAL.key
            } else {
                SPConsentGiven.NONE.key
            }
        }
    }

    /**
     * A decline disables every package, essential ones too; otherwise essential packages are
     * always on and the rest keep their own flag.
     */
    private fun packageEnabled(userDeclined: Boolean, pkg: SPMobilePackage): Boolean {
        return if (userDeclined) false else if (pkg.isEssential) true else pkg.isEnabled
    }
}
