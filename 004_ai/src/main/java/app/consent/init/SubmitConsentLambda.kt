/*
 * Submits a user's consent choices for one application and, on success, updates the cached local
 * state to match. The lambda reads the cached dynamic data for the application id, builds a JSON
 * payload from the consent action's categories and packages, and posts it through the shared API
 * client. Only when no server error is found does it rebuild the consent list, store it, adjust
 * the primary or secondary banner data and mark the status as collected. The result is an
 * SPDataMessage holding the consents on success, 409 with the server error, or 500 on missing data
 * or an exception.
 */
package app.consent.init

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

internal val SubmitConsentLambda = SubmitConsentLambda@{ repository: ConsentRepositoryImpl, applicationId: String, consentAction: SPConsentAction, acceptAll: Boolean ->
    try {
        // Without cached dynamic data there is no client id or locale to submit, so a 500 message
        // is returned at once and no request is sent; the code is 1018 when the id equals the
        // secondary application id in spAuthKey and 1017 otherwise.
        val dynamic = repository.dataStore.getSPDynamic(applicationId) ?: return@SubmitConsentLambda SPDataMessage(
            null, 500, Strings.unknownError(
                if (applicationId == repository.spAuthKey.secondaryApplicationId)
                    1018
                else
                    1017
            )
        )
        val data = JSONObject()
        data.put("ScreenURI", "Application")
        data.put("ClientId", dynamic.clientId)
        data.put("ClientSessionId", repository.dataStore.getDeviceId(applicationId))
        data.put("DeviceManufacturer", SystemUtils.deviceManufacturer)
        data.put("MobileApplicationId", applicationId)
        data.put("SDKVersion", SystemUtils.SPSDKVersion)
        data.put("OSVersion", SystemUtils.OSVersion)
        // Each category becomes one entry holding its mobile type, the flag from
        // repository.consentGiven and its package list; a category whose packages are null gets an
        // empty array rather than a missing key.
        data.put("AllConsents", JSONArray(consentAction.categories.map { c ->
            val packages = c.packages
            JSONObject().apply {
                put("MobileComplianceCategory", c.categoryType?.mobileType)
                put("ConsentGiven", repository.consentGiven(packages, c, acceptAll))
                put("MobilePackageConsents", packages?.let {
                    JSONArray(it.map { p ->
                        JSONObject().apply {
                            put("PackageName", p.name)
                            put("PackageId", p.packageId)
                            // For each package, acceptAll sends false; otherwise essential
                            // packages are sent as true whatever their own flag, and the rest send
                            // their current isEnabled.
                            put(
                                "IsEnabled",
                                if (acceptAll) false else if (p.isEssential) true else p.isEnabled
                            )
                        }
                    })
                } ?: JSONArray())
            }
        }))
        // The call is executed synchronously, so the calling thread waits for the response;
        // transport failures surface as exceptions and end in the outer catch.
        val response = SPConsentApiClient.client
            .submitConsent(SPConsentApiClient.jsonToRequestBody(data, "application/json"))
            .execute()

        val responseString = response.body()

        // The error comes from the error body with double quotes removed; only if there is none is
        // the success body parsed for an embedded error, and a null result after both steps means
        // success.
        var errorString = response.errorBody()?.string()?.replace("\"", "")
        if (errorString == null) {
            errorString = responseString?.tryParseJsonObject()?.tryParseError()
        }
        if (errorString == null) {
            SPLogger.d("ConsentRepositoryImpl.kt", "init()=>response=>${responseString}")
            // Consents are rebuilt from the same categories rather than from the server response,
            // reusing consentGiven so the stored flags match what was sent.
            val consents = consentAction.categories.map { c ->
                val packages = c.packages
                SPConsentData(
                    consentGiven = repository.consentGiven(packages, c, acceptAll),
                    mobileComplianceCategory = c.categoryType,
                    mobilePackageConsents = c.packages?.map { mp ->
                        mp.apply {
                            // apply changes each package object in place, so the packages inside
                            // consentAction are updated too and the returned list holds those same
                            // objects.
                            isEnabled = repository.packageEnabled(acceptAll, mp)
                        }
                    } ?: arrayListOf()
                ).apply {
                    c.packages?.run {
                        // A category counts as enabled if it is essential or has at least one
                        // enabled package; for example, three packages with one enabled give a
                        // count of 1, so enabled becomes true. Null packages leave the flag
                        // unchanged.
                        c.enabled = c.isEssential || this.countIfTrue { it.isEnabled } > 0
                    }
                }
            }
            // Mirror the submitted choice in the cached banner data of the matching application
            if (applicationId == repository.secondary?.applicationId) {
                // The cached dynamic data is replaced by a copy carrying the new consents, under
                // the same application id.
                repository.dataStore.setDynamicData(
                    applicationId, dynamic.copyWith(consents)
                )
                // Only when acceptAll is set are all packages of the secondary banner turned off,
                // essential ones included, along with every category translation; nothing changes
                // when secondary or its packages are null.
                repository.secondary
                    ?.spConsentBannerData
                    ?.packages
                    ?.let { packages ->
                        if (acceptAll) {
                            packages.forEach { p ->
                                p.isEnabled = false
                            }
                            repository.secondary!!.spConsentBannerData
                                .template
                                .templateTranslations
                                .categoryTranslations
                                .forEach { categoryTranslation ->
                                    categoryTranslation.enabled = false
                                }
                        }
                    }
            } else {
                repository.dataStore.setDynamicData(
                    applicationId, dynamic.copyWith(consents)
                )
                repository.primary
                    .spConsentBannerData
                    .packages
                    ?.let { packages ->
                        if (acceptAll) {
                            // In the primary banner, essential packages keep their flag, while all
                            // category translations are still turned off.
                            packages.forEach { p ->
                                if (!p.isEssential)
                                    p.isEnabled = false
                            }
                            repository.primary
                                .spConsentBannerData
                                .template
                                .templateTranslations
                                .categoryTranslations
                                .forEach { categoryTranslation ->
                                    categoryTranslation.enabled = false
                                }
                        }
                    }
            }
            // COLLECTED is stored under the locale taken from the cached dynamic data, and only on
            // the success path.
            repository.dataStore.setConsentStatus(
                applicationId, dynamic.locale, SPConsentStatus.COLLECTED
            )
            SPDataMessage(consents, message = Strings.consentSubmitted())
        } else {
            SPLogger.d(
                "ConsentRepositoryImpl.kt", "submitConsent($data)=>${errorString}"
            )
            SPLogger.e(
                "ConsentRepositoryImpl.kt", "submitConsent(${applicationId})=>${errorString}"
            )
            // A server error returns 409 with the error text and no consents, and leaves the cache
            // untouched.
            SPDataMessage(null, 409, errorString)
        }
    } catch (e: Exception) {
        SPLogger.de(
            "ConsentRepositoryImpl.kt", "submitConsentAction($consentAction)", e
        )
        SPLogger.e(
            "ConsentRepositoryImpl.kt", "submitConsentAction(${applicationId})", e
        )
        // Any exception, from the network call or from building the JSON, yields 500 with code
        // 1009 for the secondary id or 1010 otherwise, plus the exception message.
        SPDataMessage(
            null,
            500,
            Strings.unknownError(
                if (applicationId == repository.spAuthKey.secondaryApplicationId)
                    1009
                else
                    1010
            ),
            e.message
        )
    }
}
