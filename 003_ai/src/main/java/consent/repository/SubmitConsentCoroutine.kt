/*
 * Sends the user's consent choices for one application to the consent API and, on success, records
 * them locally. submit reads the stored dynamic data for the application and builds a JSON payload
 * with device details and one entry per category with its packages. It then either posts the
 * payload or, when the banner template sets doNotStoreConsent, substitutes a fixed message body. A
 * null error message after that step counts as success: the per-category consent data is rebuilt,
 * flags on the matching primary or secondary banner are updated in place, and the consent time and
 * COLLECTED status are stored. Every other outcome becomes an SPDataMessage with status 409 or
 * 500.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.tryParseError
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.SystemUtils
import ai.beltelor.mobileconsent.support.extensions.countIfTrue
import ai.beltelor.mobileconsent.support.tryParseJsonObject

import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "ConsentRepositoryImpl.kt"

/**
 * Holds the inputs for one submission; consentGiven decides how non-essential packages are
 * reported in the payload and stored afterwards.
 */
internal class SubmitConsentCoroutine(
    private val repository: ConsentRepositoryImpl,
    private val applicationId: String,
    private val consentAction: SPConsentAction,
    private val consentGiven: Boolean,
) {

    @Throws(Exception::class)
    fun submit(): SPDataMessage<List<SPConsentData>?> {
        try {
            // Without stored dynamic data there is no client id to send, so this returns 500
            // before any network call; the code passed to Strings.unknownError depends on whether
            // applicationId equals the auth key's secondary application id.
            val spDynamic = repository.localStore.getSPDynamic(applicationId)
                ?: return SPDataMessage(
                    statusCode = 500,
                    errorMessage = Strings.unknownError(
                        if ((applicationId == repository.spAuthKey.secondaryApplicationId)) 1018 else 1017
                    )
                )

            val spClientId = spDynamic.clientId

            val submissionParams = JSONObject()
            submissionParams.put("ScreenURI", "Application")
            submissionParams.put("ClientId", spClientId)
            // The device id stored for this application is sent as the client session id.
            submissionParams.put(
                "ClientSessionId", repository.localStore.getDeviceId(applicationId)
            )
            submissionParams.put("DeviceManufacturer", SystemUtils.getDeviceManufacturer())
            submissionParams.put("MobileApplicationId", applicationId)
            submissionParams.put("SDKVersion", SystemUtils.getSPSDKVersion())
            submissionParams.put("OSVersion", SystemUtils.getOSVersion())

            // Each category becomes one JSON object; a category with null packages gets an empty
            // MobilePackageConsents array instead of a missing field.
            val map = consentAction.categories.map { category ->
                val packages = category.packages
                JSONObject().apply {
                    put("MobileComplianceCategory", category.categoryType?.getMobileType())
                    put(
                        "ConsentGiven", repository.consentGiven(packages, category, consentGiven)
                    )
                    put("MobilePackageConsents", packages?.map { mobilePackage ->
                        JSONObject().apply {
                            put("PackageName", mobilePackage.name)
                            put("PackageId", mobilePackage.packageId)
                            // Essential packages are always reported enabled; for the others,
                            // consentGiven true sends false and consentGiven false sends the
                            // package's current isEnabled.
                            put(
                                "IsEnabled",
                                if (mobilePackage.isEssential) {
                                    true
                                } else {
                                    if (consentGiven) false else mobilePackage.isEnabled
                                },
                            )
                        }
                    }.let { packageArray ->
                        JSONArray(packageArray)
                    } ?: JSONArray())
                }
            }.let { jsonObjects ->
                JSONArray(jsonObjects)
            }

            submissionParams.put(
                "AllConsents", map
            )

            // bypassing consent submission to backend when Do Not Store Consent option is enabled
            var errorMessage: String?
            val responseBody: String?
            val shouldSkipSubmission = repository.getBannerTemplate(applicationId)
                ?.doNotStoreConsent == true
            // With the skip in effect errorMessage stays null, so the success path below still
            // updates local state exactly as for an accepted submission.
            if (shouldSkipSubmission) {
                errorMessage = null
                responseBody =
                    "{\"message\":\"Skipping consent submission to backend for Do Not Store Consent option.\"}"
            } else {
                // execute() runs the call synchronously and blocks the caller until the response
                // arrives.
                val response = SPConsentApiClient.client.submitConsent(
                    SPConsentApiClient.jsonToRequestBody(
                        jsonObject = submissionParams, "application/json"
                    )
                ).execute()

                responseBody = response.body()
                // Quotes are stripped from any error body; when there is none, the success body is
                // parsed and tryParseError's result is used, so a successful HTTP reply can still
                // end up on the failure path.
                errorMessage = response.errorBody()?.string()?.replace("\"", "")
                if (errorMessage == null) {
                    errorMessage = responseBody?.tryParseJsonObject()?.tryParseError()
                }
            }

            if (errorMessage == null) {
                SPLogger.d(
                    TAG, "init()=>response=>$responseBody"
                )
                // consentData is rebuilt from the same category and package objects; apply sets
                // isEnabled on each package in place, so the returned list and consentAction share
                // those changed objects.
                val consentData = consentAction.categories.map { category ->
                    val packages = category.packages
                    SPConsentData(
                        consentGiven = repository.consentGiven(
                            packages, category, consentGiven
                        ),
                        categoryType = category.categoryType,
                        packages = packages?.mapTo(ArrayList()) {
                            it.apply {
                                isEnabled = repository.packageEnabled(consentGiven, it)
                            }
                        } ?: arrayListOf(),
                    ).also {
                        // A category becomes enabled when it is essential or at least one of its
                        // packages is now enabled, e.g. packages enabled, disabled, disabled count
                        // 1 and the category is enabled; null packages leave the category flag
                        // untouched.
                        packages?.let { categoryPackages ->
                            category.isEnabled = category.isEssential || categoryPackages.countIfTrue {
                                it.isEnabled
                            } > 0
                        }
                    }
                }
                // If no secondary banner is loaded the ?. call yields null, which never equals the
                // non-null applicationId, so the primary branch runs.
                if (applicationId == repository.secondary?.applicationId) {
                    // Both branches store the same dynamic data; they differ only in which
                    // banner's in-memory package and category translation flags are cleared when
                    // consentGiven is true.
                    repository.localStore.setDynamicData(
                        applicationId, spDynamic.copyWith(consentData)
                    )
                    val secondaryPackages =
                        repository.secondary?.spConsentBannerData?.packages
                    if (consentGiven && secondaryPackages != null) {
                        // Only non-essential packages are switched off, while every category
                        // translation is switched off regardless of essential status.
                        for (secondaryPackage in secondaryPackages) {
                            // On the secondary banner, essential packages keep their state.
                            if (!secondaryPackage.isEssential) {
                                secondaryPackage.isEnabled = false
                            }
                        }
                        for (categoryTranslation in repository.secondary!!.spConsentBannerData.template.templateTranslations.categoryTranslations) {
                            categoryTranslation.isEnabled = false
                        }
                    }
                } else {
                    repository.localStore.setDynamicData(
                        applicationId, spDynamic.copyWith(consentData)
                    )
                    val primaryPackages =
                        repository.primary.spConsentBannerData.packages
                    if (consentGiven && primaryPackages != null) {
                        for (primaryPackage in primaryPackages) {
                            if (!primaryPackage.isEssential) {
                                primaryPackage.isEnabled = false
                            }
                        }
                        for (categoryTranslation in repository.primary.spConsentBannerData.template.templateTranslations.categoryTranslations) {
                            categoryTranslation.isEnabled = false
                        }
                    }
                }
                // The consent time, the cleared recollection reason and the COLLECTED status are
                // written only after the dynamic data has been stored.
                repository.localStore.setLastConsentedAt(applicationId, System.currentTimeMillis())
                repository.localStore.setLastConsentRecollectionReason(applicationId, null)
                repository.localStore.setConsentStatus(
                    applicationId, SPConsentStatus.COLLECTED
                )
                // No status code is set on success; the message text comes from
                // Strings.consentSubmitted.
                return SPDataMessage(
                    data = consentData,
                    errorMessage = Strings.consentSubmitted()
                )
            }
            // Any non-null error, whether from the error body or parsed from the success body,
            // yields status 409 carrying that text.
            SPLogger.d(TAG, "submitConsent($submissionParams)=>$errorMessage")
            SPLogger.e(
                TAG, "submitConsent($applicationId)=>$errorMessage"
            )
            return SPDataMessage(
                statusCode = 409,
                errorMessage = errorMessage,
            )
        } catch (exception: Exception) {
            // Any exception inside the try, including a failure from execute(), is logged and
            // turned into a 500 whose description is the exception message, with the error code
            // again chosen by whether this is the secondary application.
            SPLogger.de(
                TAG, "submitConsentAction(${consentAction})", exception
            )
            SPLogger.e(
                TAG, "submitConsentAction($applicationId)", exception
            )
            return SPDataMessage(
                statusCode = 500, errorMessage = Strings.unknownError(
                    if ((applicationId == repository.spAuthKey.secondaryApplicationId)) 1009 else 1010
                ), errorDescription = exception.message
            )
        }
    }
}
