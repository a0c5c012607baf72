/*
 * Builds a consent submission for one application, posts it synchronously, and on success writes
 * the resulting consent state back to the matching container and preferences. The target container
 * is the secondary one when its id equals the request's id, and the primary one otherwise. Error
 * text found in the error body, or parsed from the success body, ends the call with a 409 message
 * before any state changes. Any thrown exception yields a 500 message.
 */
package app.consent.repository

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
import ai.beltelor.mobileconsent.support.tryParseJsonObject

import org.json.JSONArray
import org.json.JSONObject

internal class SubmitConsentAction(val repository: ConsentRepositoryImpl, val mobileApplicationId: String, val consentAction: SPConsentAction, val consentGiven: Boolean) {
    suspend operator fun invoke(): SPDataMessage<List<SPConsentData>> {
        try {
            // The secondary container is used only when the request targets its application
            var spDynamic = when (repository.secondaryContainer?.applicationId) {
                mobileApplicationId -> {
                    repository.secondaryContainer!!.spDynamic
                }
                else -> {
                    repository.primaryContainer.spDynamic
                }
            }
            // Each category becomes one entry with its computed consent flag and a per-package
            // list, which is an empty array when the category has no packages.
            val body = JSONObject().apply {
                put("ScreenURI", "Application")
                put("ClientId", spDynamic.clientId)
                put("ClientSessionId", repository.prefs.getDeviceId(mobileApplicationId))
                put("DeviceManufacturer", SystemUtils.deviceManufacturer)
                put("MobileApplicationId", mobileApplicationId)
                put("SDKVersion", SystemUtils.SPSDKVersion)
                put("OSVersion", SystemUtils.oSVersion)
                put("AllConsents", JSONArray(consentAction.categories.map { translation ->
                    val packages = translation.packages
                    JSONObject().apply {
                        put("MobileComplianceCategory", translation.categoryType)
                        put("ConsentGiven", repository.consentGiven(packages, translation, consentGiven))
                        put("MobilePackageConsents", packages?.run {
                            JSONArray(
                                map { pkg ->
                                    JSONObject().apply {
                                        put("PackageName", pkg.name)
                                        put("PackageId", pkg.packageId)
                                        // Essential packages are always reported as enabled,
                                        // whatever their stored flag says.
                                        put("IsEnabled", if (pkg.isEssential == true) true else pkg.isEnabled)
                                    }
                                }
                            )
                        } ?: JSONArray())
                    }
                }))
            }
            // execute() performs the HTTP call synchronously on the current thread.
            val result = SPConsentApiClient.client.submitConsent(SPConsentApiClient.jsonToRequestBody(body, "application/json")).execute()
            val responseString = result.body()
            // Quotes are stripped from a raw error body. Only when there is no error body is the
            // success body parsed for an error field.
            var errorMessage = result.errorBody()?.string()?.replace("\"", "")
            if (errorMessage == null) {
                errorMessage = responseString?.tryParseJsonObject()?.tryParseError()
            }
            // Any error text, even an empty string, aborts here, so nothing below changes the
            // containers or preferences.
            if (errorMessage != null) {
                return SPDataMessage(statusCode = 409, displayMessage = errorMessage)
            }

            SPLogger.d("ConsentRepositoryImpl.kt", "init(${repository.sdkLabel},${repository.prefs})=>response=>${result.body()}")

            // The same consent flags are recomputed for the returned and stored result.
            val consentStatus = consentAction.categories.map { translation ->
                val packages = translation.packages
                SPConsentData(
                    consentGiven = repository.consentGiven(packages, translation, consentGiven),
                    categoryType = translation.categoryType,
                    packages = translation.packages?.map {
                        // Packages are changed in place, so an essential package's isEnabled
                        // becomes true on the original category objects too.
                        it.also { item ->
                            if (item.isEssential == true) {
                                item.isEnabled = true
                            }
                        }
                    } ?: ArrayList()
                )
            }

            // If no secondary container is loaded, its id reads as null and cannot match the
            // non-null request id, so the primary container is updated.
            when (mobileApplicationId) {
                repository.secondaryContainer?.applicationId -> {
                    val updated = repository.secondaryContainer!!.withDynamic(
                        spDynamic = repository.secondaryContainer!!.spDynamic.copyWith(consentStatus)
                    )
                    repository.prefs.setDynamicData(mobileApplicationId, updated.spDynamic)
                    repository.secondaryContainer = updated
                }
                else -> {
                    val updated = repository.primaryContainer.withDynamic(
                        spDynamic = repository.primaryContainer.spDynamic.copyWith(consentStatus)
                    )
                    repository.prefs.setDynamicData(mobileApplicationId, updated.spDynamic)
                    repository.primaryContainer = updated
                }
            }

            // The locale comes from the dynamic data read before the update, which is from the
            // same container that was just replaced.
            repository.prefs.setConsentStatus(mobileApplicationId, spDynamic.locale, SPConsentStatus.COLLECTED)

            return SPDataMessage(data = consentStatus, displayMessage = Strings.consentSubmitted())
        } catch (e: Exception) {
            SPLogger.e("ConsentRepositoryImpl.kt", "init(${repository.sdkLabel},${repository.prefs})=>submitConsentAction($consentAction)", e)
            // The error code is 1009 when the id equals the configured secondary application id
            // and 1010 otherwise. For example, a primary-app submission that throws returns 500
            // with code 1010 and the exception's message.
            return SPDataMessage(statusCode = 500, displayMessage = Strings.unknownError(if (mobileApplicationId == repository.spAuthKey.secondaryApplicationId) 1009 else 1010), responseMessage = e.message)
        }
    }
}
