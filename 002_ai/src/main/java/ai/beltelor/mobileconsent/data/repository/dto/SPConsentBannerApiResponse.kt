/*
 * Top-level consent banner response as Gson reads it: the template, gcm flag, plan, IAB vendor ids
 * and package list.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only packages is nullable, so a response may leave it out, while iabVendorIds is typed as always
 * present.
 */
class SPConsentBannerApiResponse(@SerializedName("template") val template: SPConsentBannerTemplate,
                                 @SerializedName("gcm") val gcm: Boolean,
                                 @SerializedName("plan") val plan: String,
                                 @SerializedName("iabVendorIds") val iabVendorIds: List<Int>,
                                 @SerializedName("packages") val packages: List<SPMobilePackage>?) : Serializable
