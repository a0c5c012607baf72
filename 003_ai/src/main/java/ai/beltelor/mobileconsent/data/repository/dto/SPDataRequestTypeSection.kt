/*
 * Builds the request-type part of the form from the raw translation JSON: a title from RequestType
 * and a map from each known request type to its label. A fixed list of keys is read and each key
 * is mapped through SPDataRequestTypeV2.fromKey. Because options is an EnumMap, it iterates in
 * enum declaration order, not in the order of the key list.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPDataRequestTypeV2

import com.google.gson.annotations.Expose

import java.io.Serializable
import java.util.EnumMap

import org.json.JSONObject

class SPDataRequestTypeSection(json: JSONObject) : Serializable {
    /**
     * Always true. The Expose flags keep Gson from reading or writing it only when Gson is set up
     * to honor Expose.
     */
    @Expose(serialize = false, deserialize = false)
    val isRequired: Boolean = true
    /**
     * optString returns an empty string when RequestType is missing.
     */
    val title = json.optString("RequestType")
    val options: EnumMap<SPDataRequestTypeV2, String>

    init {
        // Only request types with a non-empty label become options
        val optionsMap = EnumMap<SPDataRequestTypeV2, String>(SPDataRequestTypeV2::class.java)
        for (JSON_KEY in listOf(
            "RequestTypeExport",
            "RequestTypeDeletion",
            "RequestTypeCorrection",
            "RequestTypeOptOutDataProcessing",
            "RequestTypeRestrictDataProcessing",
            "RequestTypeObjectDataProcessing",
            "RequestTypeRequestOnBehalf",
            "RequestTypeWithdrawConsent",
            "RequestTypeAccess"
        )) {
            // Keys for which fromKey returns null are skipped.
            val reqType = SPDataRequestTypeV2.fromKey(JSON_KEY)
            val optionText = json.optString(JSON_KEY)
            // For example, "RequestTypeDeletion": "" is skipped, and so is a missing key, because
            // optString also returns "" for it.
            if (reqType != null && optionText.isNotEmpty()) {
                optionsMap[reqType] = optionText
            }
        }
        options = optionsMap
    }
}
