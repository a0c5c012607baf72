/*
 * Submits a user's consent choice for one application and, on success, records it locally. invoke
 * reads the stored dynamic data and cached config, builds a JSON body from the action's categories
 * and packages, then either posts it through the repository's API client or skips the call when
 * the banner template sets doNotStoreConsent. Only when no error comes back does it rewrite
 * package and category flags, save the new dynamic data and mark consent as collected, all under
 * repository.lock. Every failure becomes an SPDataMessage with a status code instead of an
 * exception.
 */
package consent

import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.tryParseError
import ai.beltelor.mobileconsent.support.SPErrorCode
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.SystemUtils
import ai.beltelor.mobileconsent.support.extensions.countIfTrue
import ai.beltelor.mobileconsent.support.tryParseJsonObject
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds one submission's inputs; consentGiven feeds the repository's consentGiven and
 * packageEnabled helpers, the per-package IsEnabled values and the reset of banner flags after
 * saving.
 */
class ConsentSubmitLambda(val repository: ConsentRepositoryImpl, val applicationId: String, val action: SPConsentAction,  val consentGiven: Boolean) :
    suspend (CoroutineScope) -> SPDataMessage<List<SPConsentData>> {
    private val tag = "ConsentRepositoryImpl.kt"

    /**
     * Blocks the caller until the HTTP response arrives, because the request uses execute().
     * Returns data only on success, otherwise 409 for a server-reported error or 500 for missing
     * state or an exception.
     */
    override suspend operator fun invoke(scope: CoroutineScope): SPDataMessage<List<SPConsentData>> {
        try {
            // Stored dynamic data must already exist for this id; it supplies the ClientId and is
            // later copied with the new category data and saved back.
            val response = repository.prefs.getSPDynamic(applicationId)
            if (response != null) {
                // Without a cached config the call stops before any network request and returns
                // 500 with error code 1036.
                val config = repository.findConfigByAppId(applicationId) ?: return SPDataMessage(
                    code = 500,
                    msg = Strings.unknownError(SPErrorCode.UNKNOWN_APPLICATION_ID),
                    error = "1036",
                )
                val body = JSONObject().apply {
                    put("ScreenURI", "Application")
                    put("ClientId", response.clientId)
                    put("ClientSessionId", repository.prefs.getDeviceId(applicationId))
                    put("DeviceManufacturer", SystemUtils.getDeviceManufacturer())
                    put("MobileApplicationId", applicationId)
                    put("SDKVersion", SystemUtils.getSPSDKVersion())
                    put("OSVersion", SystemUtils.getOSVersion())
                    // One entry per category in the action; a category with null packages is still
                    // sent, with an empty MobilePackageConsents array.
                    put("AllConsents", JSONArray(action.categories.map {
                        val packages = it.packages
                        JSONObject().apply {
                            put("MobileComplianceCategory", it.categoryType?.mobileType)
                            put(
                                "ConsentGiven",
                                repository.consentGiven(packages, it, consentGiven)
                            )
                            put("MobilePackageConsents",
                                if (packages == null) {
                                    JSONArray()
                                } else {
                                    JSONArray(packages.map {
                                        JSONObject().apply {
                                            put("PackageName", it.name)
                                            put("PackageId", it.packageId)
                                            // Essential packages are always sent as enabled;
                                            // otherwise consentGiven true sends false and
                                            // consentGiven false keeps the package's own
                                            // isEnabled. Example: a non-essential package with
                                            // isEnabled true and consentGiven false is sent as
                                            // true.
                                            put(
                                                "IsEnabled",
                                                if (it.isEssential) true else if (consentGiven) false else it.isEnabled
                                            )
                                        }
                                    })
                                })
                        }
                    }))
                }
                val template = repository.getConsentBannerTemplate(applicationId)
                // With doNotStoreConsent true no request is made and error stays null, so the
                // local state below is still updated as after a successful submission.
                val (error: String?, json: String?) = if (template?.doNotStoreConsent == true) {
                    // Skip sending anything if doNotStoreConsent was set to true.
                    null to "{\"message\":\"Skipping consent submission to backend for Do Not Store Consent option.\"}"
                } else {
                    // Otherwise we make the API call to submit the consent.
                    val response =
                        repository.apiProvider().submitConsent(
                            SPConsentApiClient.jsonToRequestBody(
                                body,
                                "application/json"
                            )
                        )
                            .execute()
                    // A non-null error body wins, with all double quotes stripped; otherwise the
                    // success body is parsed as JSON and tryParseError decides whether it still
                    // carries an error. A null error means success.
                    val json = response.body()
                    (response.errorBody()?.string()?.replace("\"", "")
                        ?: json?.let { it.tryParseJsonObject() }?.tryParseError()) to json
                }
                if (error == null) {
                    SPLogger.d(tag, "init()=>response=>$json")
                    val categoryData = action.categories.map {
                        val packages = it.packages
                        SPConsentData(
                            consentGiven = repository.consentGiven(packages, it, consentGiven),
                            category = it.categoryType,
                            subConsents = if (packages == null) {
                                arrayListOf()
                            } else {
                                packages.map {
                                    // Overwrites isEnabled on the action's own package objects, so
                                    // the action passed in is changed too and those same objects
                                    // end up in the saved data.
                                    it.isEnabled = repository.packageEnabled(
                                        consentGiven,
                                        it,
                                    )
                                    it
                                }
                            }
                        ).also { _ ->
                            if (packages != null) {
                                // Runs after the packages were updated: the category counts as
                                // enabled if it is essential or at least one package is enabled.
                                // Example: a non-essential category whose two packages both end up
                                // disabled becomes disabled. Categories with null packages keep
                                // their current flag.
                                it.isEnabled = it.isEssential || packages.countIfTrue { it.isEnabled } > 0
                            }
                        }
                    }
                    // Groups the prefs writes and config changes under repository.lock so other
                    // code holding the same lock never sees them half applied.
                    synchronized(repository.lock) {
                        repository.prefs.setDynamicData(
                            applicationId,
                            response.copyWith(categoryData)
                        )
                        // When consentGiven is true, every non-essential package and category
                        // translation in the cached banner config is switched off in place.
                        if (consentGiven) {
                            config.spConsentBannerData.packages?.let {
                                it.forEach {
                                    if (!it.isEssential) {
                                        it.isEnabled = false
                                    }
                                }
                            }
                            config.spConsentBannerData.template.templateTranslations.categoryTranslations.forEach {
                                if (!it.isEssential) {
                                    it.isEnabled = false
                                }
                            }
                        }
                        // Records the submission time, clears any recollection reason and sets the
                        // status to COLLECTED, for real submissions and doNotStoreConsent skips
                        // alike.
                        repository.prefs.setLastConsentedAt(applicationId, System.currentTimeMillis())
                        repository.prefs.setLastConsentRecollectionReason(applicationId, null)
                        repository.prefs.setConsentStatus(
                            applicationId,
                            SPConsentStatus.COLLECTED
                        )
                    }
                    return SPDataMessage(
                        data = categoryData,
                        msg = Strings.consentSubmitted(),
                    )
                }
                // Reached only when an error was found; nothing is saved and the error text is
                // returned with status 409.
                SPLogger.d(tag, "submitConsent($body)=>$error")
                SPLogger.e(tag, "submitConsent($applicationId)=>$error")
                return SPDataMessage(
                    code = 409,
                    msg = error,
                )
            } else {
                // No stored dynamic data: returns 500 with code 1017 when applicationId is the
                // repository's secondary application id, 1018 otherwise.
                return SPDataMessage(
                    code = 500,
                    msg = Strings.unknownError(if (applicationId == repository.getSecondaryApplicationIdOrNull()) SPErrorCode.FAILED_TO_SUBMIT_SECONDARY_CONSENT_SP_DYNAMIC_IS_NULL else SPErrorCode.FAILED_TO_SUBMIT_CONSENT_SP_DYNAMIC_IS_NULL),
                )
            }
        } catch (e: Exception) {
            // Any exception, such as a failed network call or a JSON error, is logged and turned
            // into a 500 whose errorCode is the exception's message.
            SPLogger.de(tag, "submitConsentAction($action)", e)
            SPLogger.e(tag, "submitConsentAction($applicationId)", e)
            return SPDataMessage(
                msg = Strings.unknownError(if (applicationId == repository.getSecondaryApplicationIdOrNull()) SPErrorCode.FAILED_TO_SUBMIT_SECONDARY_CONSENT else SPErrorCode.FAILED_TO_SUBMIT_CONSENT),
                code = 500,
                error = e.message,
            )
        }
    }
}
