/*
 * Records one category's consent value and its per-package sub-consents, which Gson reads from
 * either subConsents or MobilePackageConsents.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SPConsentData(
    @SerializedName("ConsentGiven")
    val consentGiven: String,
    @SerializedName("MobileComplianceCategory")
    val category: String,
    @SerializedName(value ="subConsents", alternate = ["MobilePackageConsents"])
    val subConsents: List<SPMobilePackage> = ArrayList<SPMobilePackage>()    
) : Serializable {

    override fun toString(): String {
        // Builds a JSON-like string by concatenation, quoting the list's own toString. For
        // example, "true", "ads" and an empty list give {"ConsentGiven": "true",
        // "MobileComplianceCategory": "ads", "subConsents": "[]", }.
        return "{" +
                "\"ConsentGiven\": \"" + consentGiven + "\", " +
                "\"MobileComplianceCategory\": \"" + category + "\", " +
                "\"subConsents\": \"" + subConsents + "\", " +
                "}"
    }
}
