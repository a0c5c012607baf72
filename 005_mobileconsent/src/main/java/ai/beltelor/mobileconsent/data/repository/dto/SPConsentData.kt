/*
 * Represents one consent category decision and the package-level consents nested under it, which
 * Gson reads from either subConsents or MobilePackageConsents.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SPConsentData(
    @SerializedName("ConsentGiven")
    val consentGiven: String,
    @SerializedName("MobileComplianceCategory")
    val category: SPCategoryType?,
    @SerializedName("subConsents", alternate = ["MobilePackageConsents"])
    var subConsents: List<SPMobilePackage> = mutableListOf()

) : Serializable {

    override fun toString(): String {
        // Wraps each value in quotes, so category and subConsents show up as their own toString
        // text.
        return "{" +
                "\"ConsentGiven\": \"$consentGiven\", \"MobileComplianceCategory\": \"$category\", \"subConsents\": \"$subConsents\", }"
    }

}
