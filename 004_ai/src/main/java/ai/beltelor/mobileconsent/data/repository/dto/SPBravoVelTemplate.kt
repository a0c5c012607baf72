/*
 * Gson-mapped, Serializable holder for a template payload; the keys Translation, DataRequest,
 * RemoveBranding and Settings map to typed fields, and only the data request is declared nullable.
 */
package ai.beltelor.mobileconsent.data.repository.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SPBravoVelTemplate(
    @SerializedName("Translation") val spBravoVelTabsTranslation: SPBravoVelTabsTranslation,
    @SerializedName("DataRequest") val dataRequestForm: SPDataRequestForm?,
    @SerializedName("RemoveBranding") val spRemoveBranding: Boolean,
    @SerializedName("Settings") val spBravoVelSettings: SPBravoVelSettings,
) : Serializable
