/*
 * Holds a configuration bundle for a primary application and, optionally, a secondary one, and
 * answers SDK queries from those bundles and Prefs. initialise must run first, because
 * primaryConfig and spAuthKey are lateinit. Loading fetches dynamic data, then banner data, then
 * BravoVel data, and stops at the first failure; dynamic data comes from Prefs when stored.
 * Lookups use the secondary bundle only when the id equals its application id and use the primary
 * bundle for any other id. A successful submission replaces the in-memory bundle, persists its
 * dynamic data and marks the status COLLECTED.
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
import ai.beltelor.mobileconsent.support.getStringOrNull
import ai.beltelor.mobileconsent.support.tryParseJsonObject
import android.content.Context
import config.ConsentConfigBundle
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * org.json's optString returns an empty string when Message is missing, so null comes back only
 * when ResponseStatus is absent or is not an object.
 */
internal fun JSONObject.tryParseError(): String? {
    return optJSONObject("ResponseStatus")?.optString("Message")
}

internal class ConsentRepositoryImpl(private val context: Context, private val prefs: Prefs) : 
	ConsentRepository {
	/**
	 * Set by initialise; reading it before then throws UninitializedPropertyAccessException.
	 */
	private lateinit var primaryConfig: ConsentConfigBundle
	/**
	 * Null when no secondary id was configured. The secondaryConfig!! uses below run only after
	 * applicationId equals secondaryConfig?.applicationId, which cannot hold while this is null.
	 */
	private var secondaryConfig: ConsentConfigBundle? = null
	override lateinit var spAuthKey: SPAuthKey
	
	/**
	 * Stores the key first because the fetch error paths read spAuthKey.secondaryApplicationId. A
	 * primary failure returns before the secondary is tried; a secondary failure returns its
	 * message but leaves primaryConfig set.
	 */
	override fun initialise(spAuthKey: SPAuthKey): SPMessage {
		this.spAuthKey = spAuthKey
		val primaryMsg = loadConfig(spAuthKey.applicationId)
		if (primaryMsg.data == null) return primaryMsg
		primaryConfig = primaryMsg.data!!
		
		spAuthKey.secondaryApplicationId?.let {
			val secondaryMsg = loadConfig(it)
			if (secondaryMsg.data == null) return secondaryMsg
			secondaryConfig = secondaryMsg.data!!
		}
		
		return SPMessage(200, Strings.sdkInitialised())
	}
	
	/**
	 * Checks the primary id before the secondary one; an id that matches neither gives null data
	 * with code 404.
	 */
	override fun getClientId(applicationId: String) : SPDataMessage<String> {
		val clientId = when (applicationId) {
			primaryConfig.applicationId -> primaryConfig.dynamic.clientId
			secondaryConfig?.applicationId -> secondaryConfig?.dynamic?.clientId
			else -> null
		}
		return SPDataMessage(clientId, clientId?.let { 200 } ?: 404)
	}
	
	override fun getConsentStatus(applicationId: String) : SPDataMessage<SPConsentStatus> {
		val consentStatus = readConsentStatus(applicationId)
		return SPDataMessage(consentStatus, 200, consentStatus.name)
	}
	
	override fun getConsentBannerData(applicationId: String) : SPDataMessage<SPConsentBannerApiResponse> {
		return SPDataMessage(
			if (applicationId == secondaryConfig?.applicationId) secondaryConfig!!.banner else primaryConfig.banner
		)
	}
	
	/**
	 * Returns the stored sub-consents only when the status is COLLECTED and the list is non-empty.
	 * PENDING and RECOLLECTION_REQUIRED give 404 with an explanatory message, and COLLECTED with
	 * an empty list gives 500.
	 */
	override fun getCollectedConsentInfo(applicationId: String) :
			SPDataMessage<List<SPConsentData>> {
		val consentData = if (applicationId == secondaryConfig?.applicationId) secondaryConfig!!.dynamic.subConsents else primaryConfig.dynamic.subConsents
		val consentStatus = readConsentStatus(applicationId)
		if(consentStatus == SPConsentStatus.COLLECTED && consentData.isNotEmpty()) return SPDataMessage(consentData)
		return when (consentStatus) {
			SPConsentStatus.PENDING -> SPDataMessage(
				null, 404, Strings.pendingConsentCollection()
			)
			SPConsentStatus.RECOLLECTION_REQUIRED -> SPDataMessage(
				null, 404, Strings.consentRecollectionRequired()
			)
			SPConsentStatus.COLLECTED -> {
				val locationCode = applicationId.let {
					when (it) {
						// The location code for unknownError depends on whether the id is the
						// secondary one; each number appears at only one error site in this class.
						spAuthKey.secondaryApplicationId -> 1008
						else -> 1007
					}
				}
				SPDataMessage(
					null, 500, Strings.unknownError(locationCode)
				)
			}
		}
	}
	
	/**
	 * Returns the first package whose packageId matches, across all categories. Example:
	 * categories Ads{p1,p2} and Stats{p3} with packageId p3 return p3 with the lookup's code. A
	 * failed lookup passes its code and message through; no match gives null data with the success
	 * code.
	 */
	override fun getPackage(packageId: String, applicationId: String) : SPDataMessage<SPMobilePackage> {
		val subsequent = getCollectedConsentInfo(applicationId)
		if(subsequent.code != 200 || subsequent.data == null)
			return SPDataMessage(null, subsequent.code, subsequent.msg)
		for(consent in subsequent.data!!)
			for(packageItem in consent.subConsents)
				if(packageItem.packageId == packageId)
					return SPDataMessage(packageItem, subsequent.code, subsequent.msg)
		return SPDataMessage(null, subsequent.code, subsequent.msg)
	}
	
	override fun getBravoVelData(applicationId: String) :
			SPDataMessage<SPBravoVelApiResponse> {
		return SPDataMessage(
			if (applicationId == secondaryConfig?.applicationId) secondaryConfig!!.bravoVel else primaryConfig.bravoVel
		)
	}
	
	/**
	 * Posts the user's choices for one application and stores them locally on success. Returns 409
	 * with the server's error text, or 500 with a location code when anything throws, including
	 * network and JSON errors.
	 */
	@Suppress("GrazieInspection")
	override fun submitConsentAction(consentAction: SPConsentAction, type: SPUserConsentActionType, applicationId: String, resetConsents: Boolean) : SPDataMessage<List<SPConsentData>> {
		try {
			val dynamic =
				if (applicationId == secondaryConfig?.applicationId) secondaryConfig!!.dynamic else primaryConfig.dynamic
			
			val jsonData = JSONObject()
			jsonData.put("ScreenURI", "Application")
			jsonData.put("ClientId", dynamic.clientId)
			// The per-application device id from Prefs, created and stored on first use.
			jsonData.put("ClientSessionId", prefs.getDeviceId(applicationId))
			jsonData.put("DeviceManufacturer", SystemUtils.getDeviceManufacturer())
			jsonData.put("MobileApplicationId", applicationId)
			jsonData.put("SDKVersion", SystemUtils.getSPSDKVersion())
			jsonData.put("OSVersion", SystemUtils.getOSVersion())
			// Builds one JSON object per category; a category without a package list sends an
			// empty MobilePackageConsents array.
			val allConsents = consentAction.categories.map { consentActionItem ->
				val subConsents = consentActionItem.packages
				JSONObject().apply {
					put("MobileComplianceCategory", consentActionItem.categoryType)
					put(
						"ConsentGiven",
						consentGivenKey(
							subConsents, consentActionItem, resetConsents
						)
					)
					put("MobilePackageConsents", subConsents?.map { packageItem ->
						JSONObject().apply {
							put("PackageName", packageItem.name)
							put("PackageId", packageItem.packageId)
							// Essential packages are always sent as enabled, whatever their flag
							// says.
							put(
								"IsEnabled",
								if (packageItem.isEssential) true else packageItem.isEnabled
							)
						}
					}?.let { JSONArray(it) } ?: JSONArray())
				}
			}
			jsonData.put("AllConsents", JSONArray(allConsents))
			
			val spClient = SPConsentApiClient.getClient()
			val response =
				spClient.submitConsent(SPConsentApiClient.jsonToRequestBody(jsonData, "application/json")).execute()
			val body = response.body()
			// An unsuccessful HTTP response supplies the error text with double quotes removed.
			// Otherwise, a body that parses as JSON and has an error key also counts as a failure,
			// so only a null result means success.
			val errorBody = response.errorBody()?.string()?.replace("\"","") ?: body?.let { tryParseJsonObject(it) }?.let { tryParseError(it) }
			
			return if (errorBody == null) {
				SPLogger.d(
					"ConsentRepositoryImpl.kt",
					"init($context,$prefs)=>response=>${
						body.toString()
					}"
				)
				// Rebuilds the choices as SPConsentData, using the same ConsentGiven values that
				// were sent to the server.
				val consents = consentAction.categories.map { consentActionItem ->
					SPConsentData(consentGivenKey(
						consentActionItem.packages, consentActionItem, resetConsents
					),
						consentActionItem.categoryType, consentActionItem.packages?.map { packageItem ->
							if (packageItem.isEssential) packageItem.isEnabled = true
							packageItem
						} ?: arrayListOf())
				}
				// Swaps in a copy of the matching bundle that carries the merged dynamic data, and
				// persists that data so the next initialise reads it from Prefs instead of the
				// network.
				if (applicationId == secondaryConfig?.applicationId) {
					val mergedDynamic = secondaryConfig!!.copy(
						dynamic = secondaryConfig!!.dynamic.copyWith(consents)
					)
					prefs.setDynamicData(applicationId, mergedDynamic.dynamic)
					secondaryConfig = mergedDynamic
				} else {
					val mergedDynamic = primaryConfig.copy(
						dynamic = primaryConfig.dynamic.copyWith(consents)
					)
					prefs.setDynamicData(applicationId, mergedDynamic.dynamic)
					primaryConfig = mergedDynamic
				}
				// The status is keyed by the locale of the dynamic data captured before the merge.
				prefs.setConsentStatus(
					applicationId,
					dynamic.locale,
					SPConsentStatus.COLLECTED
				)
				SPDataMessage(consents, msg = Strings.consentSubmitted())
			} else {
				SPDataMessage(
					null, 409, errorBody
				)
			}
		} catch (e: Exception) {
			SPLogger.e(
				"ConsentRepositoryImpl.kt",
				"init($context,$prefs)=>submitConsentAction($consentAction)",
				e
			)
			val locationCode = applicationId.let {
				when (it) {
					spAuthKey.secondaryApplicationId -> 1009
					else -> 1010
				}
			}
			return SPDataMessage(
				null, 500, Strings.unknownError(locationCode), e.message
			)
		}
	}
	
	/**
	 * Posts a data request, with DomainId set to applicationId; the server-error and exception
	 * handling works as in submitConsentAction.
	 */
	override fun submitDataRequest(values: SPDataRequestValues, applicationId: String) : SPMessage {
		val jsonData = JSONObject()
		jsonData.put("DomainId", applicationId)
		jsonData.put("VerificationEnabled", values.verificationEnabled)
		jsonData.put("VerificationEmail", values.verificationEmail)
		jsonData.put("Name", values.name)
		jsonData.put("Email", values.email)
		jsonData.put("Address", values.address)
		jsonData.put("Phone", values.phone)
		jsonData.put("Message", values.message)
		jsonData.put("Url", "Application")
		jsonData.put("Type", values.type)
		
		try {
			val spClient = SPConsentApiClient.getClient()
			// Errors reported by the server are returned as 409, otherwise 200 is returned.
			val response =
				spClient.submitDataRequest(SPConsentApiClient.jsonToRequestBody(jsonData, "application/json")).execute()
			val body = response.body()
			val errorBody = response.errorBody()?.string()?.replace("\"","") ?: body?.let { tryParseJsonObject(it) }?.let { tryParseError(it) }
			if (errorBody != null) return SPMessage(409, errorBody)
			return SPMessage(200, Strings.dataRequestSubmitted())
		} catch (e: Exception) {
			SPLogger.e(
				"ConsentRepositoryImpl.kt",
				"init($context,$prefs)=>submitDataRequest($values)",
				e
			)
			val locationCode = applicationId.let {
				when (it) {
					spAuthKey.secondaryApplicationId -> 1011
					else -> 1012
				}
			}
			return SPMessage(500, Strings.unknownError(locationCode), e.message)
		}
	}
	
	override fun clearSession() { prefs.clear() }
	
	/**
	 * Builds the bundle for one id. Banner and BravoVel requests use the stored language and the
	 * locale from the dynamic data, so dynamic data must load first. A step that returns null data
	 * ends the chain, and its message is converted to this result type.
	 */
	private fun loadConfig(applicationId: String) : SPDataMessage<ConsentConfigBundle> {
		val dynamic = fetchDynamicData(applicationId)
		if (dynamic.data == null) return dynamic.convert()
		
		val consentBanner =
			fetchConsentBanner(applicationId, prefs.getLanguage(), dynamic.data!!.locale)
		if (consentBanner.data == null) return consentBanner.convert()
		
		val bravoVel =
			fetchBravoVel(applicationId, prefs.getLanguage(), dynamic.data!!.locale)
		if (bravoVel.data == null) return bravoVel.convert()
		
		return dynamic.convert(
			ConsentConfigBundle(
				applicationId,
				dynamic.data!!,
				consentBanner.data!!,
				bravoVel.data!!
			)
		)
	}
	
	/**
	 * Returns the stored dynamic data without any network call when Prefs yields it, so it stays
	 * cached until the preferences are cleared. A fetched response is stored before it is
	 * returned; a null body parses to null, which loadConfig treats as a failure.
	 */
	private fun fetchDynamicData(applicationId: String) : SPDataMessage<SPDynamicApiResponse> {
		val dynamicFromStorage = prefs.getSPDynamic(applicationId)
		if(dynamicFromStorage != null) return SPDataMessage(dynamicFromStorage)
		try {
			val spClient = SPConsentApiClient.getClient()
			val deviceId = prefs.getDeviceId(applicationId)
			val response =
				spClient.fetchMobileConfig(applicationId, deviceId, SystemUtils.getDeviceManufacturer(), SystemUtils.getSPSDKVersion(), SystemUtils.getOSVersion()).execute()
			val body = response.body()
			val errorBody = response.errorBody()?.string()?.replace("\"","") ?: body?.let { tryParseJsonObject(it) }?.let { tryParseError(it) }
			return if (errorBody == null) {
				val dynamicData = Gson().fromJson(body, SPDynamicApiResponse::class.java)
				prefs.setDynamicData(applicationId, dynamicData)
				SPDataMessage(dynamicData)
			} else {
				SPLogger.d(
					"ConsentRepositoryImpl.kt",
					"init($context,$prefs)=>$body)"
				)
				// Server-reported errors here become 500 with the initialisation-failed message,
				// not 409 as in the submit methods.
				SPDataMessage(
					null, 500, Strings.sdkInitialisationFailed(errorBody)
				)
			}
		} catch (e: Exception) {
			SPLogger.e(
				"ConsentRepositoryImpl.kt", "initSPDynamic()", e
			)
			return SPDataMessage(
				null, 500, Strings.unknownError(1002), e.message
			)
		}
	}
	
	/**
	 * Fetches banner data. A server error returns 500 with the server's text; an exception returns
	 * 500 with a location code chosen by primary or secondary id.
	 */
	private fun fetchConsentBanner(applicationId: String, language: String, locale: String) : SPDataMessage<SPConsentBannerApiResponse> {
		try {
			val spClient = SPConsentApiClient.getClient()
			val response = spClient.fetchConsentBannerData(applicationId, language, locale)
				.execute()
			val body = response.body()
			val errorBody = response.errorBody()?.string()?.replace("\"","") ?: body?.let { tryParseJsonObject(it) }?.let { tryParseError(it) }
			return if (errorBody == null) {
				val data = Gson().fromJson(body, SPConsentBannerApiResponse::class.java)
				SPLogger.d(
					"ConsentRepositoryImpl.kt",
					"init($context,$prefs)=>fetchConsentBannerApiResponse=$data)"
				)
				SPDataMessage(data)
			} else {
				SPLogger.d(
					"ConsentRepositoryImpl.kt",
					"init($context,$prefs)=>fetchConsentBannerApiResponse=$body)"
				)
				SPDataMessage(null, 500, errorBody)
			}
		} catch (e: Exception) {
			SPLogger.e(
				"ConsentRepositoryImpl.kt", "fetchConsentBannerApiResponse()", e
			)
			val locationCode = applicationId.let {
				when (it) {
					spAuthKey.secondaryApplicationId -> 1004
					else -> 1003
				}
			}
			return SPDataMessage(
				null, 500, Strings.unknownError(locationCode), e.message
			)
		}
	}
	
	/**
	 * Works like fetchConsentBanner, but for the BravoVel template and with its own location
	 * codes.
	 */
	private fun fetchBravoVel(applicationId: String, language: String, locale: String) : SPDataMessage<SPBravoVelApiResponse> {
		try {
			val spClient = SPConsentApiClient.getClient()
			val response =
				spClient.fetchBravoVelData(applicationId, language, locale).execute()
			val body = response.body()
			val errorBody = response.errorBody()?.string()?.replace("\"","") ?: body?.let { tryParseJsonObject(it) }?.let { tryParseError(it) }
			return if (errorBody == null) {
				val data = Gson().fromJson(body, SPBravoVelApiResponse::class.java)
				SPLogger.d(
					"ConsentRepositoryImpl.kt",
					"init($context,$prefs)=>fetchBravoVelData=$data)"
				)
				SPDataMessage(data)
			} else {
				SPLogger.d(
					"ConsentRepositoryImpl.kt",
					"init($context,$prefs)=>fetchBravoVelData=$body)"
				)
				SPDataMessage(null, 500, errorBody)
			}
		} catch (e: Exception) {
			SPLogger.e(
				"ConsentRepositoryImpl.kt", "fetchBravoVelData()", e
			)
			val locationCode = applicationId.let {
				when (it) {
					spAuthKey.secondaryApplicationId -> 1006
					else -> 1005
				}
			}
			return SPDataMessage(
				null, 500, Strings.unknownError(locationCode), e.message
			)
		}
	}
	
	/**
	 * Reads status with the bundle's own application id and dynamic locale; any id other than the
	 * secondary one reads the primary app's status.
	 */
	private fun readConsentStatus(applicationId: String): SPConsentStatus {
		return if (applicationId == secondaryConfig?.applicationId) prefs.getConsentStatus(
			secondaryConfig!!.applicationId,
			secondaryConfig!!.dynamic.locale
		)
		else prefs.getConsentStatus(
			primaryConfig.applicationId,
			primaryConfig.dynamic.locale
		)
	}
	
	private companion object {
		/**
		 * Reduces one category to a ConsentGiven key. resetConsents gives NONE and an essential
		 * category gives ALL; a category without packages follows isChecked; otherwise enabled
		 * packages are counted. Example: 2 of 3 enabled gives PARTIAL, 0 of 3 gives NONE, and an
		 * empty list gives ALL because 0 equals size 0.
		 */
		fun consentGivenKey(subConsents: List<SPMobilePackage>?, consentActionItem: SPBravoVelTemplateCategoryTranslation, resetConsents: Boolean): String {
			return if (resetConsents) SPConsentGiven.NONE.key
			else {
				if (consentActionItem.isEssential) SPConsentGiven.ALL.key
				else if (subConsents == null) {
					if (consentActionItem.isChecked) SPConsentGiven.ALL.key
					else SPConsentGiven.NONE.key
				} else {
					val consentedCount = subConsents.count { it.isEnabled }
					if (consentedCount == subConsents.size) SPConsentGiven.ALL.key
					else if (consentedCount > 0) SPConsentGiven.PARTIAL.key
					else SPConsentGiven.NONE.key
				}
			}
		}
		
	}
	
}

/**
 * When the JSON has an error key, returns that value, then a period and newline, then
 * error_description or an empty string. Example: error x and error_description y give x, period,
 * newline, y. The JvmName keeps its JVM signature apart from the tryParseError extension above,
 * which compiles to a static method with the same parameter shape.
 */
@JvmName("tryParseErrorDescription")
private fun tryParseError(json: JSONObject): String? { return if (json.has("error")) json.getStringOrNull("error") + ".\n" + (json.getStringOrNull("error_description") ?: "") else null }
