/*
 * Top-level banner payload: the banner template, the GCMEnabled flag held as gcm, and an optional
 * package list.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPConsentBannerApiResponse(
    @SerializedName("template")
    val template: SPConsentBannerTemplate,
    @SerializedName("GCMEnabled")
    val gcm: Boolean,
    @SerializedName("packages")
    val packages: List<SPMobilePackage>?
) : Serializable
