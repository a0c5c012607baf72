/*
 * Persists the consent state in one private SharedPreferences file. Most keys are prefixed with
 * the application id, while the language and applied GCM data use global keys. Objects are stored
 * as Gson JSON and read back leniently, so a missing key or unparsable JSON gives null instead of
 * throwing. Setters use apply(), which writes to disk in the background while new values are
 * visible in memory at once. Identity creation, migration, seeding and clear() use commit() and
 * finish synchronously.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentRecollectionReason
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentModeConfigData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.support.SPLogger

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import java.util.Locale
import java.util.UUID

internal class PrefsImpl(context: Context) : Prefs {

    companion object {}

    private val preferences: SharedPreferences = context.getSharedPreferences("sp_mobile_consent", Context.MODE_PRIVATE)

    init {
        // Seeds the language from the device locale only the first time. Later locale changes
        // leave the stored value untouched until clear() runs and a new instance is built.
        if (!preferences.contains("sp_language")) {
            preferences.edit().putString("sp_language", Locale.getDefault().language).commit()
        }
    }

    /**
     * Moves values from locale-suffixed keys to their plain keys. For example, with id "A" and
     * locale "en", "A_sp_consent_status_en" becomes "A_sp_consent_status". A suffixed value
     * overwrites any plain one. Copy and removal are separate commits, so an interruption between
     * them leaves both keys, and a later run repeats the move.
     */
    override fun migrateLocaleKeyIfNecessary(applicationId: String, locale: String) {
        val suffix = locale
        val suffixedKey = "${applicationId}_sp_consent_status_$suffix"
        val unsuffixedKey = "${applicationId}_sp_consent_status"
        val oldValue = preferences.getString(suffixedKey, null)
        if (oldValue != null) {
            preferences.edit().putString(unsuffixedKey, oldValue).commit()
            preferences.edit().remove(suffixedKey).commit()
        }

        val suffixedKey2 = "applied_gcm_data_$suffix"
        val unsuffixedKey2 = "applied_gcm_data"
        val oldValue2 = preferences.getString(suffixedKey2, null)
        if (oldValue2 != null) {
            preferences.edit().putString(unsuffixedKey2, oldValue2).commit()
            preferences.edit().remove(suffixedKey2).commit()
        }

        val suffixedKey4 = "${applicationId}_sp_last_consented_at_$suffix"
        val unsuffixedKey4 = "${applicationId}_sp_last_consented_at"
        val oldValue4 = preferences.getLong(suffixedKey4, -1)
        // -1 marks a missing key, and negative values are neither copied nor removed. If the
        // suffixed key holds a non-Long value, getLong throws here, because it does not convert
        // types.
        if (oldValue4 != -1L && oldValue4 >= 0) {
            preferences.edit().putLong(unsuffixedKey4, oldValue4).commit()
            preferences.edit().remove(suffixedKey4).commit()
        }

        val suffixedKey5 = "${applicationId}_sp_consent_recollection_reason_$suffix"
        val unsuffixedKey5 = "${applicationId}_sp_consent_recollection_reason"
        val oldValue5 = preferences.getString(suffixedKey5, null)
        if (oldValue5 != null) {
            preferences.edit().putString(unsuffixedKey5, oldValue5).commit()
            preferences.edit().remove(suffixedKey5).commit()
        }
    }

    override fun getDeviceId(applicationId: String): String {
        val deviceId = preferences.getString("${applicationId}_sp_identity", "") ?: ""
        // A missing or blank id is replaced by a random UUID. The UUID is committed synchronously,
        // so every later call for this application id returns the same value.
        if (deviceId.isNotBlank()) {
            return deviceId
        }

        val newId = UUID.randomUUID().toString()
        preferences
            .edit()
            .putString("${applicationId}_sp_identity", newId)
            .commit()
        return newId
    }

    override fun getLanguage(): String {
        return preferences.getString("sp_language", "") ?: ""
    }

    override fun getSPDynamic(applicationId: String): SPDynamicApiResponse? {
        return try {
            val dynamicData = preferences.getString("${applicationId}_sp_dynamic", null)
            // Gson returns null for a null string, so a response that was never stored yields
            // null. Malformed JSON is caught below and also yields null.
            Gson().fromJson(dynamicData, SPDynamicApiResponse::class.java)
        } catch (e: Exception) {
            SPLogger.de("PrefsImpl.kt", "getDynamicData()", e)
            return null
        }
    }

    override fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?) {
        SPLogger.d("PrefsImpl.kt", "setDynamicData($spDynamicApiResponse)")
        // A null response is written as the JSON text "null", which the getter turns back into
        // null.
        preferences
            .edit()
            .putString("${applicationId}_sp_dynamic", Gson().toJson(spDynamicApiResponse))
            .apply()
    }

    override fun getConsentStatus(applicationId: String): SPConsentStatus {
        SPLogger.d("PrefsImpl.kt", "getConsentStatus()")
        val statusString = preferences.getString("${applicationId}_sp_consent_status", "")
        // A missing key reads as an empty string. Any string that fromKey cannot map falls back to
        // PENDING, so this method never returns null.
        val statusValue = SPConsentStatus.fromKey(statusString.toString())
        val status = statusValue ?: SPConsentStatus.PENDING
        SPLogger.d("PrefsImpl.kt", "getConsentStatus()=>\nstatusString=$statusString\nstatusValue=$statusValue\nstatus=$status")
        return status
    }

    override fun setConsentStatus(applicationId: String, status: SPConsentStatus) {
        SPLogger.d("PrefsImpl.kt", "setConsentStatus($status)")
        preferences
            .edit()
            .putString("${applicationId}_sp_consent_status", status.key)
            .apply()
    }

    override fun getConfigError(applicationId: String): SPMessage? {
        try {
            val json = preferences.getString("${applicationId}_sp_config_error", null)
            return Gson().fromJson(json, SPMessage::class.java)
        } catch (e: Exception) {
            SPLogger.de("PrefsImpl.kt", "getConfigError("+applicationId+")", e)
            return null
        }
    }

    /**
     * A null error goes through putString(null), which SharedPreferences treats as removing the
     * key, so getConfigError then returns null.
     */
    override fun setConfigError(applicationId: String, error: SPMessage?) {
        SPLogger.d("PrefsImpl.kt", "setConfigError("+applicationId+", $error")
        preferences
            .edit()
            .putString("${applicationId}_sp_config_error", if (error == null) null else Gson().toJson(error))
            .apply()
    }

    override fun getAppliedGCMData(): SPAppliedGCMData? {
        try {
            val json = preferences.getString("applied_gcm_data", null)
            return Gson().fromJson(json, SPAppliedGCMData::class.java)
        } catch (e: Exception) {
            SPLogger.de("PrefsImpl.kt", "getAppliedGCMData()", e)
            return null
        }
    }

    /**
     * As with the config error, null removes the key. The key carries no application id, so all
     * ids share one applied GCM value.
     */
    override fun setAppliedGCMData(data: SPAppliedGCMData?) {
        SPLogger.d("PrefsImpl.kt", "setAppliedGCMData($data)")
        preferences
            .edit()
            .putString("applied_gcm_data", if (data == null) null else Gson().toJson(data))
            .apply()
    }

    override fun getSPConsentModeConfigData(applicationId: String): SPConsentModeConfigData? {
        try {
            val json = preferences.getString("${applicationId}_sp_consent_mode_config", null)
            return Gson().fromJson(json, SPConsentModeConfigData::class.java)
        } catch (e: Exception) {
            SPLogger.de("PrefsImpl.kt", "getSPConsentModeConfigData("+applicationId+")", e)
            return null
        }
    }

    override fun setSPConsentModeConfigData(applicationId: String, spConsentModeConfigData: SPConsentModeConfigData?) {
        SPLogger.d("PrefsImpl.kt", "setSPConsentModeConfigData("+applicationId+", $spConsentModeConfigData)")
        preferences
            .edit()
            .putString("${applicationId}_sp_consent_mode_config", if (spConsentModeConfigData == null) null else Gson().toJson(spConsentModeConfigData))
            .apply()
    }

    override fun getLastConsentedAt(applicationId: String): Long? {
        try {
            val timestamp = preferences.getLong("${applicationId}_sp_last_consented_at", -1)
            // A stored -1 (missing, or set to null) or any lower value becomes 0, not null; a
            // stored 5000 comes back as 5000. Null is returned only when the read throws, such as
            // when the key holds a non-Long value.
            return if (timestamp > -1) timestamp else 0L
        } catch (e: Exception) {
            SPLogger.de("PrefsImpl.kt", "getLastConsentedAt("+applicationId+")", e)
            return null
        }
    }

    override fun setLastConsentedAt(applicationId: String, timestamp: Long?) {
        SPLogger.d("PrefsImpl.kt", "setLastConsentedAt("+applicationId+")")
        // Null is stored as the -1 sentinel, so after setLastConsentedAt(id, null) the getter
        // returns 0.
        preferences
            .edit()
            .putLong("${applicationId}_sp_last_consented_at", if (timestamp != null) timestamp else -1)
            .apply()
    }

    override fun getConsentRecollectionReason(applicationId: String): SPConsentRecollectionReason? {
        try {
            val reason = preferences.getString("${applicationId}_sp_consent_recollection_reason", null)
            // A missing key gives null without calling fromKey. Otherwise the result is whatever
            // fromKey maps, and anything it throws is logged and turned into null.
            return if (reason != null) SPConsentRecollectionReason.fromKey(reason) else null
        } catch (e: Exception) {
            SPLogger.de("PrefsImpl.kt", "getConsentRecollectionReason("+applicationId+")", e)
            return null
        }
    }

    override fun setLastConsentRecollectionReason(applicationId: String, reason: SPConsentRecollectionReason?) {
        SPLogger.d("PrefsImpl.kt", "setLastConsentRecollectionReason("+applicationId+", $reason)")
        preferences
            .edit()
            .putString("${applicationId}_sp_consent_recollection_reason", if (reason != null) reason.key else null)
            .apply()
    }

    /**
     * Removes every key for every application id, including the language and device ids, and
     * commits synchronously. The language is reseeded only when a new instance is built, and the
     * next getDeviceId call creates a new id.
     */
    @SuppressLint("ApplySharedPref")
    override fun clear() {
        preferences
            .edit()
            .clear()
            .commit()
    }
}
