/*
 * Persists the SDK's local state in an EncryptedSharedPreferences file, with keys encrypted by
 * AES256-SIV and values by AES256-GCM under a master key tied to that file. Objects are stored as
 * Gson JSON and parsed back to the same class, and any parse failure is logged and returned as
 * null. Keys are built from the applicationId, a constant suffix and sometimes the locale, so
 * several applications can share one file.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.data.dto.SPAppliedGCMData
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentModeConfigData
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.support.SPLogger

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.google.gson.Gson

import java.util.Locale
import java.util.UUID

internal class PrefsImpl(context: Context) : Prefs {

    private val sharedPreferences: SharedPreferences

    init {
        // The key alias is derived from PREFS_FILE, so changing that constant moves both the file
        // and its key, and values stored earlier are no longer read.
        val masterKeyAlias = MasterKey.Builder(context, "key-${PREFS_FILE}")
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        sharedPreferences = EncryptedSharedPreferences.create(
            context,
            PREFS_FILE,
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        // The language is only written when absent, so it keeps the device language from the first
        // construction and later locale changes are not picked up; commit writes it synchronously
        // before any getter runs.
        if (sharedPreferences.getString(PREF_LANGUAGE, null) == null) {
            sharedPreferences.edit()
                .putString(PREF_LANGUAGE, Locale.getDefault().language)
                .commit()
        }
    }

    /**
     * Returns the stored id for this applicationId or, when it is missing or blank, generates a
     * random UUID and saves it under "<applicationId>_sp_identity"; commit is synchronous, so the
     * new id is on disk before it is returned.
     */
    override fun getDeviceId(applicationId: String): String {
        val deviceId = sharedPreferences.getString("${applicationId}_sp_identity", "").orEmpty()
        if (deviceId.isNotBlank()) return deviceId
        val newDeviceId = UUID.randomUUID().toString()
        sharedPreferences.edit()
            .putString("${applicationId}_sp_identity", newDeviceId)
            .commit()
        return newDeviceId
    }

    /**
     * Returns an empty string when the key is missing, e.g. after clear on the same instance.
     */
    override fun getLanguage() = sharedPreferences.getString(PREF_LANGUAGE, "").orEmpty()

    override fun getSPDynamic(applicationId: String): SPDynamicApiResponse? {
        return try {
            // A missing key yields a null string, for which Gson returns null; malformed JSON
            // throws and is caught below.
            Gson().fromJson(
                sharedPreferences.getString("${applicationId}_${PREF_DYNAMIC_DATA}", null),
                SPDynamicApiResponse::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(TAG, "getDynamicData()", e)
            null
        }
    }

    override fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?) {
        SPLogger.d(TAG, "setDynamicData($spDynamicApiResponse)")
        // Unlike the other setters, a null response is passed to Gson and stored as the JSON text
        // null, which getSPDynamic reads back as null.
        sharedPreferences.edit()
            .putString("${applicationId}_${PREF_DYNAMIC_DATA}", Gson().toJson(spDynamicApiResponse))
            .apply()
    }

    override fun getConsentStatus(applicationId: String, locale: String): SPConsentStatus {
        SPLogger.d(TAG, "getConsentStatus($locale)")
        // Key example: applicationId "app1" and locale "en" give "app1_sp_consent_status_en".
        val statusString = sharedPreferences.getString("${applicationId}_${PREF_CONSENT_STATUS}_${locale}", "")
        val statusValue = SPConsentStatus.fromKey(statusString.toString())
        // Whatever fromKey cannot resolve becomes PENDING, so callers never receive null.
        val status = statusValue ?: SPConsentStatus.PENDING
        SPLogger.d(TAG, "getConsentStatus($locale)=>\nstatusString=${statusString}\nstatusValue=${statusValue}\nstatus=${status}")
        return status
    }

    override fun setConsentStatus(applicationId: String, locale: String, status: SPConsentStatus) {
        SPLogger.d(TAG, "setConsentStatus($locale, $status)")
        sharedPreferences.edit()
            .putString("${applicationId}_${PREF_CONSENT_STATUS}_${locale}", status.key)
            .apply()
    }

    override fun getConfigError(applicationId: String): SPMessage? {
        return try {
            Gson().fromJson(
                sharedPreferences.getString("${applicationId}_${PREF_CONFIG_ERROR}", null),
                SPMessage::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(TAG, "getConfigError($applicationId)", e)
            null
        }
    }

    override fun setConfigError(applicationId: String, error: SPMessage?) {
        SPLogger.d(TAG, "setConfigError($applicationId, $error")
        // A null error is written as a null value instead of being passed to Gson.
        sharedPreferences.edit()
            .putString("${applicationId}_${PREF_CONFIG_ERROR}", if (error == null) null else Gson().toJson(error))
            .apply()
    }

    override fun getAppliedGCMData(locale: String): SPAppliedGCMData? {
        return try {
            Gson().fromJson(
                sharedPreferences.getString("${PREF_APPLIED_GCM_DATA}_${locale}", null),
                SPAppliedGCMData::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(TAG, "getAppliedGCMData($locale)", e)
            null
        }
    }

    override fun setAppliedGCMData(data: SPAppliedGCMData?, locale: String) {
        SPLogger.d(TAG, "setAppliedGCMData($data, $locale)")
        sharedPreferences.edit()
            .putString("${PREF_APPLIED_GCM_DATA}_${locale}", if (data == null) null else Gson().toJson(data))
            .apply()
    }

    override fun getSPConsentModeConfigData(applicationId: String): SPConsentModeConfigData? {
        return try {
            Gson().fromJson(
                sharedPreferences.getString("${applicationId}_${PREF_CONSENT_MODE}", null),
                SPConsentModeConfigData::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(TAG, "getSPConsentModeConfigData($applicationId)", e)
            null
        }
    }

    override fun setSPConsentModeConfigData(applicationId: String, spConsentModeConfigData: SPConsentModeConfigData?) {
        SPLogger.d(TAG, "setSPConsentModeConfigData($applicationId, $spConsentModeConfigData)")
        sharedPreferences.edit()
            .putString(
                "${applicationId}_${PREF_CONSENT_MODE}",
                if (spConsentModeConfigData == null) null else Gson().toJson(spConsentModeConfigData)
            )
            .apply()
    }

    /**
     * Removes every key, including device ids and the language; the next getDeviceId makes a new
     * UUID, while the language stays empty until a new instance runs init.
     */
    override fun clear() {
        sharedPreferences.edit().clear().commit()
    }

    companion object {
        private const val TAG = "PrefsImpl.kt"
        private const val PREFS_FILE = "sp_compat-0.2.9-beta"
        private const val PREF_LANGUAGE = "sp_language"
        private const val PREF_DYNAMIC_DATA = "sp_dynamic"
        private const val PREF_CONSENT_STATUS = "sp_consent_status"
        private const val PREF_CONFIG_ERROR = "sp_config_error"
        private const val PREF_CONSENT_MODE = "sp_consent_mode_config"
        private const val PREF_APPLIED_GCM_DATA = "applied_gcm_data"
    }
}
