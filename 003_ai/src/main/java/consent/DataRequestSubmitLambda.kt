/*
 * Sends a data subject request for one application and reports the outcome as an SPMessage. The
 * JSON body is built first from the constructor values, then posted with a blocking call through
 * the repository's API client; success yields 200, a server-reported error 409 and any exception
 * during the call 500.
 */
package consent

import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.repository.ConsentRepositoryImpl
import ai.beltelor.mobileconsent.data.repository.SPConsentApiClient
import ai.beltelor.mobileconsent.data.repository.tryParseError
import ai.beltelor.mobileconsent.support.SPErrorCode
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.tryParseJsonObject
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class DataRequestSubmitLambda(
    val repository: ConsentRepositoryImpl,
    val applicationId: String,
    val controls: Map<String, Any?>,
    val dsarId: String,
    val verificationEnabled: Boolean,
    val verificationEmail: String,
    val type: String,
) : suspend (CoroutineScope) -> SPMessage {
    private val tag = "ConsentRepositoryImpl.kt"

    override suspend operator fun invoke(scope: CoroutineScope): SPMessage {
        // Built outside the try, so an exception while building the body reaches the caller
        // instead of becoming a 500 message.
        val body = JSONObject().apply {
            put("DsarId", dsarId)
            put("AppId", applicationId)
            put("VerificationEnabled", verificationEnabled)
            put("VerificationEmail", verificationEmail)
            put("Type", type)
            put("Controls", JSONObject(controls))
        }
        try {
            val (error: String?, json: JSONObject?) = run {
                val response = repository.apiProvider().submitDataRequestV2(
                    SPConsentApiClient.jsonToRequestBody(
                        body,
                        "application/json"
                    )
                )
                    .execute()
                // The body is parsed as JSON; a non-null error body, with double quotes stripped,
                // takes precedence over any error tryParseError finds in the parsed body. A null
                // error means success.
                val json = response.body()?.let { it.tryParseJsonObject() }
                (response.errorBody()?.string()?.replace("\"", "") ?: (if (json == null) null else json.tryParseError())) to json
            }
            if (error == null) {
                SPLogger.d(tag, "submitDataRequestV2($body)=>response=>$json")
                return SPMessage(
                    code = 200,
                    msg = Strings.dataRequestSubmitted(),
                )
            }
            SPLogger.d(tag, "submitDataRequestV2($body)=>response=>$json")
            SPLogger.e(tag, "submitDataRequestV2($applicationId)=>$error")
            return SPMessage(
                code = 409,
                msg = error,
            )
        } catch (e: Exception) {
            // Exceptions from the call become a 500; the code is 1011 when applicationId is the
            // secondary application id and 1012 otherwise, and errorCode carries the exception
            // message.
            SPLogger.de(tag, "submitDataRequestV2($controls)", e)
            SPLogger.e(tag, "submitDataRequestV2($applicationId)=>$e", e)
            return SPMessage(
                code = 500,
                msg = Strings.unknownError(if (applicationId == repository.getSecondaryApplicationIdOrNull()) SPErrorCode.FAILED_TO_SUBMIT_SECONDARY_DATA_REQUEST else SPErrorCode.FAILED_TO_SUBMIT_DATA_REQUEST),
                error = e.message,
            )
        }
    }
}
