/*
 * Sends a data request for one application and reports the outcome as an SPMessage. The lambda
 * copies the request values into a JSON object and posts it through the shared API client. It
 * looks for an error the same way as consent submission does, first in the error body and then in
 * the success body. The result is 200 with a confirmation text, 409 with the server error, or 500
 * when an exception is thrown. Unlike the consent lambda, the repository comes last among its
 * parameters and is used only to pick the error code.
 */
package app.consent.init

import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.data.repository.tryParseError
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.tryParseJsonObject

import org.json.JSONObject

internal val SubmitDataRequestLambda = { applicationId: String, requestValues: SPDataRequestValues, repository: ConsentRepositoryImpl ->
    val data = JSONObject()
    data.put("MobileAppId", applicationId)
    data.put("VerificationEnabled", requestValues.verificationEnabled)
    data.put("VerificationEmail", requestValues.verificationEmail)
    data.put("Name", requestValues.name)
    data.put("Email", requestValues.email)
    data.put("Address", requestValues.address)
    data.put("Phone", requestValues.phone)
    data.put("Message", requestValues.message)
    data.put("Type", requestValues.type)
    try {
        // The payload above is built outside the try block, so only the request and response
        // handling are covered by the catch.
        val response = SPConsentApiClient.client
            .submitDataRequest(SPConsentApiClient.jsonToRequestBody(data, "application/json"))
            .execute()

        val responseString = response.body()
        // The parsed body is used only in the debug log lines.
        val responseJson = responseString?.tryParseJsonObject()

        var errorString = response.errorBody()?.string()?.replace("\"", "")
        if (errorString == null) {
            errorString = responseString?.tryParseJsonObject()?.tryParseError()
        }
        if (errorString == null) {
            SPLogger.d(
                "ConsentRepositoryImpl.kt", "submitDataRequest($data)=>response=>${responseJson}"
            )
            SPMessage(200, Strings.dataRequestSubmitted())
        } else {
            SPLogger.d(
                "ConsentRepositoryImpl.kt", "submitDataRequest($data)=>response=>${responseJson}"
            )
            SPLogger.e(
                "ConsentRepositoryImpl.kt", "submitDataRequest(${applicationId})=>${errorString}"
            )
            // A server error returns 409 carrying the error text.
            SPMessage(409, errorString)
        }
    } catch (e: Exception) {
        SPLogger.de(
            "ConsentRepositoryImpl.kt", "submitDataRequest($requestValues)", e
        )
        SPLogger.e(
            "ConsentRepositoryImpl.kt", "submitDataRequest(${applicationId})=>$e", e
        )
        // The 500 code is 1011 when the id equals the secondary application id and 1012 otherwise.
        SPMessage(
            500,
            Strings.unknownError(
                if (applicationId == repository.spAuthKey.secondaryApplicationId)
                    1011
                else
                    1012
            ),
            e.message
        )
    }
}
