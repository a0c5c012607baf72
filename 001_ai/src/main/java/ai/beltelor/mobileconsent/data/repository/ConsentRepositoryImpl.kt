/*
 * Loads, holds and serves consent configuration for one primary and an optional secondary
 * application id, and sends user consent choices and data requests to the consent API. initialise
 * must run first. For each id it builds a ResponseContainer by fetching dynamic config (cached in
 * prefs), then banner data, then BravoVel data, and it stops at the first failure. Getters answer
 * from the secondary container when the id equals its id and from primary otherwise, so an
 * unrecognised id gets primary's data, except in getClientId. Network calls use blocking
 * execute(), so callers run them on Dispatchers.IO.
 */
package ai.beltelor.mobileconsent.data.repository

import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentGiven
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.data.prefs.Prefs
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentBannerApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.SystemUtils
import ai.beltelor.mobileconsent.support.tryParseJsonObject

import android.content.Context

import app.consent.repository.ResponseContainer

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.IOException

internal class ConsentRepositoryImpl(private val context: Context, private val prefs: Prefs) :
    ConsentRepository {

    /**
     * Assigned at the start of initialise; reading it earlier throws
     * UninitializedPropertyAccessException, including in the fetch error paths that compare
     * against its secondaryApplicationId.
     */
    override lateinit var spAuthKey: SPAuthKey
    /**
     * Set only after primary's three fetches all succeed; every getter reads it, so calling them
     * before a successful initialise throws.
     */
    private lateinit var primary: ResponseContainer
    /**
     * Stays null when spAuthKey has no secondary id or its initialisation fails, and every
     * comparison against it uses safe calls for that reason.
     */
    private var secondary: ResponseContainer? = null

    /**
     * Returns null on success, or the first failing message. If primary fails, the secondary is
     * not attempted. If primary succeeds and secondary fails, primary stays assigned and secondary
     * keeps its previous value.
     */
    override suspend fun initialise(spAuthKey: SPAuthKey): SPMessage? =
        withContext(Dispatchers.IO) {
            this@ConsentRepositoryImpl.spAuthKey = spAuthKey
            val primaryMessage = initResponseContainer(spAuthKey.primaryApplicationId)
            primary = primaryMessage.data ?: return@withContext primaryMessage
            spAuthKey.secondaryApplicationId?.let { secondaryApplicationId ->
                val secondaryMessage = initResponseContainer(secondaryApplicationId)
                secondary = secondaryMessage.data ?: return@withContext secondaryMessage
            }
            null
        }

    override fun getConfigError(applicationId: String): SPMessage? =
        prefs.getConfigError(applicationId)

    /**
     * Unlike the other getters, an id matching neither container yields null data with code 404
     * instead of falling back to primary.
     */
    override fun getClientId(applicationId: String): SPDataMessage<String> {
        val clientId = when (applicationId) {
            primary.applicationId -> primary.spDynamic.clientId
            // When secondary is null this branch compares against null, which a non-null String
            // never equals, so it cannot match.
            secondary?.applicationId -> secondary?.spDynamic?.clientId
            else -> null
        }
        return SPDataMessage(
            clientId,
            code = if (clientId == null) 404 else 200
        )
    }

    /**
     * Always reports code 200, with the status enum's name copied into msg.
     */
    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus> =
        with(consentStatusFor(applicationId)) {
            SPDataMessage(this, code = 200, msg = this.name)
        }

    /**
     * Any id other than secondary's, including an unknown one, returns primary's banner data.
     */
    override fun getConsentBannerData(applicationId: String): SPDataMessage<SPConsentBannerApiResponse> =
        SPDataMessage(
            if (secondary?.applicationId == applicationId) {
                secondary?.spConsentBannerData
            } else primary.spConsentBannerData
        )

    /**
     * Sub-consents are returned only when the stored status is COLLECTED and the list is
     * non-empty. An unknown id reads primary's list and status.
     */
    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>> {
        val subConsents = if (secondary?.applicationId == applicationId)
            secondary?.spDynamic?.subConsents ?: emptyList()
        else
            primary.spDynamic.subConsents
        val status = consentStatusFor(applicationId)
        if (status == SPConsentStatus.COLLECTED && subConsents.isNotEmpty()) {
            return SPDataMessage(subConsents)
        } else return when (status) {
            SPConsentStatus.COLLECTED -> SPDataMessage(
                code = 500,
                msg = Strings.unknownError(if (applicationId == spAuthKey.secondaryApplicationId) 1008 else 1007)
            )
            SPConsentStatus.RECOLLECTION_REQUIRED -> SPDataMessage(
                code = 404,
                msg = Strings.consentRecollectionRequired()
            )
            SPConsentStatus.PENDING -> SPDataMessage(
                data = null,
                code = 404,
                msg = Strings.pendingConsentCollection()
            )
        }
    }

    /**
     * Searches each SPConsentData's subConsents for the first packageId match. For example, with
     * [A{p1,p2}, B{p3}] and "p3" it checks p1, p2, then p3 and returns p3 with the outer message's
     * code and msg.
     */
    override fun getPackage(packageId: String, applicationId: String): SPDataMessage<SPMobilePackage> {
        val dataMessage = getCollectedConsentInfo(applicationId)
        return if (dataMessage.code == 200 && dataMessage.data != null) {
            for (item in dataMessage.data) {
                for (listItem in item.subConsents) {
                    if (listItem.packageId == packageId)
                        return SPDataMessage(data = listItem, code = dataMessage.code, msg = dataMessage.msg)
                }
            }
            // No match still carries the outer code, so 200 with null data means the package was
            // not found.
            SPDataMessage(code = dataMessage.code, msg = dataMessage.msg)
        } else {
            SPDataMessage(code = dataMessage.code, msg = dataMessage.msg)
        }
    }

    /**
     * As with banner data, any id other than secondary's is answered from primary.
     */
    override fun getBravoVelData(applicationId: String): SPDataMessage<SPBravoVelApiResponse> =
        SPDataMessage(
            if (secondary?.applicationId == applicationId) {
                secondary?.spBravoVelData
            } else primary.spBravoVelData
        )

    override suspend fun submitConsentAction(
        consentAction: SPConsentAction,
        type: SPUserConsentActionType,
        applicationId: String,
        declined: Boolean
    ): SPDataMessage<List<SPConsentData>> =
        withContext(Dispatchers.IO) {
            // Missing BravoVel data or translations give an empty list, so the submit is still
            // sent with an empty consent map.
            val categoryTranslations = getBravoVelData(applicationId).data
                ?.template?.templateTranslation?.categoryTranslations.orEmpty()
            // associate keeps the last entry for a repeated categoryType, so a later translation
            // overwrites an earlier one.
            val consents = categoryTranslations.associate { translation ->
                translation.categoryType to consentGiven(translation.packages, translation, declined)
            }
            // An error body from the submit is returned as a failure. Otherwise the returned value
            // is the collected consent re-read from local status.
            val response = SPConsentApiClient.client.submitConsent(applicationId, consentAction, consents).execute()
            // Double quotes are stripped so a JSON string error body can be used directly as the
            // message.
            val error = response.errorBody()?.string()?.replace("\"", "")
            if (error != null) return@withContext SPDataMessage<List<SPConsentData>>(code = 500, msg = error)
            getCollectedConsentInfo(applicationId)
        }

    /**
     * Returns null on success. An IOException from the call is logged and returned as code 500,
     * and an error body becomes a 500 message.
     */
    override suspend fun submitDataRequest(
        values: SPDataRequestValues,
        applicationId: String
    ): SPMessage? = withContext(Dispatchers.IO) {
        val response = try {
            SPConsentApiClient.client.submitDataRequest(applicationId, values).execute()
        } catch (e: IOException) {
            SPLogger.e("ConsentRepositoryImpl.kt", "submitDataRequest()", e)
            return@withContext SPDataMessage<Unit>(code = 500, msg = e.message ?: e.toString())
        }
        val error = response.errorBody()?.string()?.replace("\"", "")
        if (error == null) null else SPDataMessage<Unit>(code = 500, msg = error)
    }

    /**
     * Only prefs are cleared; the in-memory containers and spAuthKey remain, so getters keep
     * serving the loaded data until initialise runs again.
     */
    override fun clearSession() {
        prefs.clear()
    }

    /**
     * Each fetch depends on the previous one: dynamic config supplies the locale passed as region,
     * and banner packages are handed to the BravoVel fetch. The first missing data returns that
     * message, converted to this type.
     */
    private fun initResponseContainer(applicationId: String): SPDataMessage<ResponseContainer> {
        val dynamicMessage = fetchDynamicData(applicationId)
        val dynamicData = dynamicMessage.data ?: return dynamicMessage.convert()
        val bannerMessage = fetchConsentBannerApiResponse2(applicationId, prefs.language, dynamicData.locale)
        val bannerData = bannerMessage.data ?: return bannerMessage.convert()
        val bravoVelMessage = fetchBravoVelApiResponse(
            applicationId,
            prefs.language,
            dynamicData.locale,
            bannerData.packages ?: emptyList()
        )
        val bravoVelData = bravoVelMessage.data ?: return bravoVelMessage.convert()
        // The success message is converted from the dynamic-config message, so it carries that
        // message's code and msg.
        return dynamicMessage.convert(
            ResponseContainer(applicationId, dynamicData, bannerData, bravoVelData)
        )
    }

    /**
     * Rules are checked in order: declined, then essential, then isChecked when packages is null,
     * then the enabled count. Three packages with two enabled give PARTIAL. An empty list gives
     * ALL, because 0 enabled equals size 0.
     */
    private fun consentGiven(
        packages: List<SPMobilePackage>?,
        categoryTranslation: SPBravoVelTemplateCategoryTranslation,
        declined: Boolean
    ): String = when {
        declined -> SPConsentGiven.NONE.key
        categoryTranslation.isEssential -> SPConsentGiven.ALL.key
        packages == null ->
            if (categoryTranslation.isChecked) SPConsentGiven.ALL.key else SPConsentGiven.NONE.key
        else -> {
            val enabledCount = packages.count { it.isEnabled }
            when {
                enabledCount == packages.size -> SPConsentGiven.ALL.key
                enabledCount > 0 -> SPConsentGiven.PARTIAL.key
                else -> SPConsentGiven.NONE.key
            }
        }
    }

    /**
     * Cached dynamic config in prefs is returned with no network call. Otherwise it is fetched
     * with the device id and device details, and on success it is written back to prefs, so later
     * initialisations reuse it.
     */
    private fun fetchDynamicData(applicationId: String): SPDataMessage<SPDynamicApiResponse> {
        prefs.getSPDynamic(applicationId)?.let {
            return SPDataMessage(it)
        } ?: run {
            try {
                val response = SPConsentApiClient.client.fetchMobileConfig(
                    applicationId,
                    prefs.getDeviceId(applicationId),
                    SystemUtils.getDeviceManufacturer(),
                    SystemUtils.getSPSDKVersion(),
                    SystemUtils.getOSVersion()
                ).execute()
                // The error body is tried first. Failing that, the body is parsed as JSON and
                // checked for an error, so a successful response whose body reports an error also
                // counts as failure.
                val error =
                    (response.errorBody()?.string()?.replace("\"", "")
                        ?: response.body()?.tryParseJsonObject()?.tryParseError())
                if (error == null) {
                    val data = Gson().fromJson(response.body(), SPDynamicApiResponse::class.java)
                    prefs.setDynamicData(applicationId, data)
                    return SPDataMessage(data)
                } else {
                    SPLogger.d(
                        "ConsentRepositoryImpl.kt",
                        functionName = "init($context,$prefs)=>${response.body()})"
                    )
                    return SPDataMessage<SPDynamicApiResponse>(
                        code = 500,
                        msg = Strings.sdkInitialisationFailed(error)
                    )
                }
            } catch (e: Exception) {
                SPLogger.e("ConsentRepositoryImpl.kt", "initSPDynamic()", e)
                return SPDataMessage(
                    null,
                    500,
                    Strings.unknownError(1002),
                    e.message
                )
            }
        }
    }

    /**
     * Fetches banner data and reshapes its category translations in place: packages are matched to
     * a category by categoryType or categoryName, and categories are then ordered by categoryName.
     */
    private fun fetchConsentBannerApiResponse2(
        applicationId: String,
        language: String,
        region: String
    ): SPDataMessage<SPConsentBannerApiResponse> {
        try {
            val response = SPConsentApiClient.client.fetchConsentBannerData(
                applicationId, language, region
            ).execute()
            val error =
                (response.errorBody()?.string()?.replace("\"", "")
                    ?: response.body()?.tryParseJsonObject()?.tryParseError())
            if (error == null) {
                val data = Gson().fromJson(response.body(), SPConsentBannerApiResponse::class.java)
                SPLogger.d(
                    "ConsentRepositoryImpl.kt",
                    functionName = "init($context,$prefs)=>fetchConsentBannerApiResponse=$data)"
                )
                // Keep only the categories that have packages, each with its packages sorted by name
                val iter = data.packages ?: emptyList()
                val categories: MutableList<SPBravoVelTemplateCategoryTranslation> =
                    mutableListOf()
                data.template.templateTranslations.categoryTranslations.forEach { cat ->
                    val filtered: MutableList<SPMobilePackage> =
                        iter.filter { pkg -> pkg.category == cat.categoryType || pkg.category == cat.categoryName }
                            .toMutableList()
                    if (filtered.isNotEmpty()) {
                        if (filtered.size > 1) filtered.sortBy { it.name }
                        // A category that already has packages keeps its own list and drops the
                        // filtered, sorted one, but it is still kept because matches exist.
                        if (cat.packages == null) cat.packages = filtered
                        categories.add(cat)
                    }
                }
                // The same list is cleared and refilled, so the returned data object itself is
                // changed. The kept categories are the same objects, not copies.
                data.template.templateTranslations.categoryTranslations.clear()
                data.template.templateTranslations.categoryTranslations.addAll(categories)
                if (data.template.templateTranslations.categoryTranslations.size > 1)
                    data.template.templateTranslations.categoryTranslations.sortBy { it.categoryName }
                return SPDataMessage(data)
            } else {
                SPLogger.d(
                    "ConsentRepositoryImpl.kt",
                    functionName = "init($context,$prefs)=>fetchConsentBannerApiResponse=${response.body()})"
                )
                return SPDataMessage(
                    code = 500,
                    msg = error
                )
            }
        } catch (e: Exception) {
            SPLogger.e("ConsentRepositoryImpl.kt", "fetchConsentBannerApiResponse()", e)
            return SPDataMessage(
                null,
                500,
                Strings.unknownError(if (applicationId == spAuthKey.secondaryApplicationId) 1004 else 1003),
                e.message
            )
        }
    }

    /**
     * Mirrors the banner fetch, but matches categories against the packages passed in from the
     * banner response rather than against packages from this response.
     */
    private fun fetchBravoVelApiResponse(
        applicationId: String,
        language: String,
        region: String,
        packages: List<SPMobilePackage>
    ): SPDataMessage<SPBravoVelApiResponse> {
        try {
            val response = SPConsentApiClient.client.fetchBravoVelData(
                applicationId, language, region
            ).execute()
            val error =
                (response.errorBody()?.string()?.replace("\"", "")
                    ?: response.body()?.tryParseJsonObject()?.tryParseError())
            if (error == null) {
                val data = Gson().fromJson(
                    response.body(),
                    SPBravoVelApiResponse::class.java
                )
                SPLogger.d(
                    "ConsentRepositoryImpl.kt",
                    functionName = "init($context,$prefs)=>fetchBravoVelData=$data)"
                )
                val categories: MutableList<SPBravoVelTemplateCategoryTranslation> =
                    mutableListOf()
                SPLogger.d(
                    "ConsentRepositoryImpl.kt",
                    functionName = "init($context,$prefs)=>fetchBravoVelData=$data)"
                )
                // Keep only the categories that have packages, each with its packages sorted by name
                data.template.templateTranslation.categoryTranslations.forEach { cat ->
                    val filtered: MutableList<SPMobilePackage> =
                        packages.filter { pkg -> pkg.category == cat.categoryType || pkg.category == cat.categoryName }
                            .toMutableList()
                    if (filtered.isNotEmpty()) {
                        if (filtered.size > 1) filtered.sortBy { it.name }
                        if (cat.packages == null) cat.packages = filtered
                        categories.add(cat)
                    }
                }
                // Rewritten in place as in the banner fetch. The sort below runs only when at
                // least two categories remain.
                data.template.templateTranslation.categoryTranslations.clear()
                data.template.templateTranslation.categoryTranslations.addAll(categories)
                if (data.template.templateTranslation.categoryTranslations.size > 1)
                    data.template.templateTranslation.categoryTranslations.sortBy { it.categoryName }
                return SPDataMessage(data)
            } else {
                SPLogger.d(
                    "ConsentRepositoryImpl.kt",
                    functionName = "init($context,$prefs)=>fetchBravoVelData=${response.body()})"
                )
                return SPDataMessage(
                    code = 500,
                    msg = error
                )
            }
        } catch (e: Exception) {
            SPLogger.e("ConsentRepositoryImpl.kt", "fetchBravoVelData()", e)
            return SPDataMessage(
                null,
                500,
                Strings.unknownError(if (applicationId == spAuthKey.secondaryApplicationId) 1006 else 1005),
                e.message
            )
        }
    }

    /**
     * Status is read from prefs with the container's own application id and dynamic-config locale;
     * an id that is not secondary's reads primary's status.
     */
    private fun consentStatusFor(applicationId: String): SPConsentStatus {
        return if (secondary?.applicationId == applicationId)
            // The !! cannot throw here, because the safe-call comparison above only matches when
            // secondary is set.
            prefs.getConsentStatus(applicationId = secondary!!.applicationId, locale = secondary!!.spDynamic.locale)
        else
            prefs.getConsentStatus(applicationId = primary.applicationId, locale = primary.spDynamic.locale)
    }

    companion object
}
