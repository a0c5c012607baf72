/*
 * Sends a data request to the API synchronously, built from the supplied values and domain id, and
 * turns the outcome into a status message. The body is assembled before the try block, so only the
 * network call and the status check are covered by the catch.
 */
package app.consent.repository

import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings

import org.json.JSONObject

internal class SubmitDataRequestAction(val repository: ConsentRepositoryImpl, val requestValues: SPDataRequestValues, val domainId: String) {
    suspend operator fun invoke(): SPMessage {
        val body = JSONObject().apply {
            put("DomainId", domainId)
            put("VerificationEnabled", requestValues.verificationEnabled)
            put("VerificationEmail", requestValues.verificationEmail)
            put("Name", requestValues.name)
            put("Email", requestValues.email)
            put("Address", requestValues.address)
            put("Phone", requestValues.phone)
            put("Message", requestValues.message)
            // Url is always the fixed value "Application", matching the ScreenURI used for consent
            // submissions.
            put("Url", "Application")
            put("Type", requestValues.type)
        }
        // A completed call reports 200 only when its HTTP status is successful.
        // Any other status, like a thrown exception, yields 500.
        return try {
            val response = SPConsentApiClient.client.submitDataRequest(SPConsentApiClient.jsonToRequestBody(body, "application/json")).execute()
            // Throwing sends an unsuccessful status through the same logging in the catch block as
            // a failed call.
            if (!response.isSuccessful) throw IllegalStateException("Data request was not accepted")
            SPMessage(200, Strings.dataRequestSubmitted())
        } catch (e: Exception) {
            SPLogger.e("ConsentRepositoryImpl.kt", "init(${repository.sdkLabel},${repository.prefs})=>submitDataRequest($requestValues)", e)
            // The code is 1011 when the domain id equals the configured secondary application id
            // and 1012 otherwise. The exception message is passed as the third argument.
            SPMessage(500, Strings.unknownError(if (domainId == repository.spAuthKey.secondaryApplicationId) 1011 else 1012), e.message)
        }
    }
}
