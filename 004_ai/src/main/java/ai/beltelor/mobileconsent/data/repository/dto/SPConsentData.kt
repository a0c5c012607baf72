/*
 * Records the consent given for one compliance category, plus per-package sub-consents.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import ai.beltelor.mobileconsent.data.enums.SPCategoryType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * subConsents is read from either subConsents or MobilePackageConsents and written back as
 * subConsents.
 */
class SPConsentData(
    @SerializedName("ConsentGiven")
    val consentGiven: String,
    @SerializedName("MobileComplianceCategory")
    val category: SPCategoryType?,
    @SerializedName(value = "subConsents", alternate = ["MobilePackageConsents"])
    val subConsents: List<SPMobilePackage> = ArrayList()
) : Serializable {

    /**
     * Builds JSON-like text by hand, keyed by the serialized names; category and the list are
     * rendered through their own toString.
     */
    override fun toString(): String {
        return "{\"ConsentGiven\": \"" +
            consentGiven +
            "\", \"MobileComplianceCategory\": \"" +
            category +
            "\", \"subConsents\": \"" +
            subConsents +
            "\", }"
    }
}
