/*
 * Posts a data request (name, contact details, message, type and verification settings) for one
 * application and turns the outcome into an SPMessage. The JSON payload is built before the try
 * block, then sent synchronously through SPConsentApiClient. An error body, or an error parsed out
 * of the success body, yields code 409 with that text; no error yields 200, and an exception
 * inside the try yields 500. The repository is used only to pick the error code for the secondary
 * application.
 */
package consent.repository

import ai.beltelor.mobileconsent.data.dto.SPDataRequestValues
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.data.repository.tryParseError
import ai.beltelor.mobileconsent.support.SPErrorCode
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.tryParseJsonObject

import org.json.JSONObject

private const val TAG = "ConsentRepositoryImpl.kt"

internal class SubmitDataRequestCoroutine(
    private val applicationId: String,
    private val requestValues: SPDataRequestValues,
    private val repository: ConsentRepositoryImpl,
) {

    @Throws(Exception::class)
    fun submit(): SPMessage {
        // The payload is built outside the try, so an exception raised while putting values is not
        // turned into a 500 message.
        val dataRequestParams = JSONObject()
        dataRequestParams.put("MobileAppId", applicationId)
        dataRequestParams.put(
            "VerificationEnabled", requestValues.verificationEnabled
        )
        dataRequestParams.put(
            "VerificationEmail", requestValues.verificationEmail
        )
        dataRequestParams.put("Name", requestValues.name)
        dataRequestParams.put("Email", requestValues.email)
        dataRequestParams.put("Address", requestValues.address)
        dataRequestParams.put("Phone", requestValues.phone)
        dataRequestParams.put("Message", requestValues.message)
        dataRequestParams.put("Type", requestValues.type)
        try {
            val dataRequestResponse = SPConsentApiClient.client.submitDataRequest(
                SPConsentApiClient.jsonToRequestBody(
                    json = dataRequestParams, "application/json",
                ),
            ).execute(
            )
            val dataRequestResponseBody = dataRequestResponse.body()
            // dataRequestJSON is used only in the log lines; the body is parsed a second time for
            // the error check.
            val dataRequestJSON = dataRequestResponseBody?.tryParseJsonObject()
            // Quotes are removed from the error body text; a missing error body falls through to
            // parsing the success body.
            var errorMessage: String? = dataRequestResponse.errorBody()?.string()?.replace("\"", "")
            if (errorMessage == null) {
                errorMessage = dataRequestResponseBody?.tryParseJsonObject()?.tryParseError()
            }
            if (errorMessage == null) {
                SPLogger.d(
                    TAG,
                    "submitDataRequest($dataRequestParams)=>response=>$dataRequestJSON",
                )
                // Success returns code 200 with the Strings.dataRequestSubmitted text, not the
                // server's body.
                return SPMessage(
                    code = 200, msg = Strings.dataRequestSubmitted()
                )
            }
            SPLogger.d(
                TAG,
                "submitDataRequest($dataRequestParams)=>response=>$dataRequestJSON",
            )
            SPLogger.e(
                TAG, "submitDataRequest($applicationId)=>$errorMessage"
            )
            // The 409 message passes the stripped or parsed error text straight to the caller.
            return SPMessage(code = 409, msg = errorMessage)
        } catch (exception: Exception) {
            SPLogger.de(
                TAG, "submitDataRequest($requestValues)", exception
            )
            SPLogger.e(
                TAG, "submitDataRequest($applicationId)=>$exception", exception
            )
            // The SPErrorCode depends on whether applicationId equals the auth key's secondary
            // application id; the exception message goes into error.
            return SPMessage(
                code = 500, msg = Strings.unknownError(
                    if ((applicationId == repository.spAuthKey.secondaryApplicationId)) SPErrorCode.FAILED_TO_SUBMIT_SECONDARY_DATA_REQUEST else SPErrorCode.FAILED_TO_SUBMIT_DATA_REQUEST
                ), error = exception.message
            )
        }
    }
}
