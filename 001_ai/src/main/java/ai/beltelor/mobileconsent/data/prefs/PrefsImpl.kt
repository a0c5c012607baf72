/*
 * Keeps the SDK's per-application state in EncryptedSharedPreferences, with most keys prefixed by
 * the application ID and objects stored as Gson JSON. Both the file name and the master key alias
 * include Config.BUILD_VERSION, so each build version opens its own store and does not see values
 * written under another. The constructor sets the language once, and the getters fall back to
 * defaults or null when a value is missing or cannot be parsed.
 */
package ai.beltelor.mobileconsent.data.prefs

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.dto.SPDynamicApiResponse
import ai.beltelor.mobileconsent.support.SPLogger
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import java.util.Locale
import java.util.UUID

internal class PrefsImpl(context: Context): Prefs {

    val preferences: SharedPreferences

    init {
        val mainKeyAlias =
            MasterKey.Builder(context, "key-${KEY_SHARED_PREFS}_${Config.BUILD_VERSION}")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

        preferences = EncryptedSharedPreferences.create(
            context,
            "${KEY_SHARED_PREFS}_${Config.BUILD_VERSION}",
            mainKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

        // Set only on the first run of a store, so getLanguage keeps returning that language even
        // if the device locale changes later.
        val language = preferences.getString(KEY_LANGUAGE, null)
        if (language == null)
            preferences.edit()
                .putString(KEY_LANGUAGE, Locale.getDefault().language).commit()
    }

    override fun getDeviceId(applicationId: String): String {
        // The key is, for example, "app1_sp_identity". When it is empty, a random UUID is
        // generated and committed synchronously, so later calls for the same application return
        // the same ID while other applications get their own.
        var deviceId = preferences.getString("${applicationId}_${KEY_DEVICE_ID}", "") ?: ""
        if (deviceId.isBlank()) {
            deviceId = UUID.randomUUID().toString()
            preferences.edit().putString("${applicationId}_${KEY_DEVICE_ID}", deviceId).commit()
        }
        return deviceId
    }

    override fun getLanguage() = preferences.getString(KEY_LANGUAGE, "") ?: ""

    override fun getSPDynamic(applicationId: String): SPDynamicApiResponse? {
        try {
            val json = preferences.getString("${applicationId}_${KEY_DYNAMIC}", null)
            // Gson returns null for a null string, so a missing entry gives null; malformed JSON
            // throws, is logged and also gives null.
            return Gson().fromJson(json, SPDynamicApiResponse::class.java)
        } catch (e: Exception) {
            SPLogger.e("PrefsImpl.kt", "getDynamicData()", e)
        }
        return null
    }

    override fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?) {
        SPLogger.d("PrefsImpl.kt", "setDynamicData($spDynamicApiResponse)")
        // A null response is written as the JSON text "null", which getSPDynamic reads back as
        // null.
        preferences.edit().putString("${applicationId}_${KEY_DYNAMIC}", Gson().toJson(spDynamicApiResponse)).apply()
    }

    override fun getConsentStatus(applicationId: String, locale: String): SPConsentStatus {
        SPLogger.d("PrefsImpl.kt", "getConsentStatus($locale)")
        val statusString = preferences.getString("${applicationId}_${KEY_CONSENT_STATUS}_$locale", "")
        // The key is, for example, "app1_sp_consent_status_en"; whenever fromKey returns null for
        // the stored string or the empty default, the status falls back to PENDING.
        val statusValue = SPConsentStatus.fromKey(statusString.toString())
        val status = statusValue ?: SPConsentStatus.PENDING
        SPLogger.d("PrefsImpl.kt",
            "getConsentStatus($locale)=>\nstatusString=$statusString\nstatusValue=$statusValue\nstatus=$status")
        return status
    }

    override fun setConsentStatus(applicationId: String, locale: String, status: SPConsentStatus) {
        SPLogger.d("PrefsImpl.kt", "setConsentStatus($locale, $status)")
        preferences.edit().putString("${applicationId}_${KEY_CONSENT_STATUS}_$locale", status.key).apply()
    }

    override fun getConfigError(applicationId: String):SPMessage? {
        try {
            val json = preferences.getString("${applicationId}_${KEY_CONFIG_ERROR}", null)
            return Gson().fromJson(json, SPMessage::class.java)
        } catch (e: Exception) {
            SPLogger.e("PrefsImpl.kt", "getConfigError($applicationId)", e)
        }
        return null
    }

    override fun setConfigError(applicationId: String, error: SPMessage?) {
        SPLogger.d("PrefsImpl.kt", "setConfigError($applicationId, $error")
        // Passing null stores a null string, which SharedPreferences treats as removing the key,
        // so getConfigError then returns null.
        val json = if(error == null) null else Gson().toJson(error)
        preferences.edit().putString("${applicationId}_${KEY_CONFIG_ERROR}", json).apply()
    }

    /**
     * Removes everything, including device IDs and the stored language, so getLanguage returns an
     * empty string until a new PrefsImpl sets it again.
     */
    override fun clear() {
        preferences.edit()
            .clear()
            .commit()
    }

    companion object {
        private const val KEY_SHARED_PREFS = "sp"
        private const val KEY_LANGUAGE = "sp_language"
        private const val KEY_DEVICE_ID = "sp_identity"
        private const val KEY_DYNAMIC = "sp_dynamic"
        private const val KEY_CONSENT_STATUS = "sp_consent_status"
        private const val KEY_CONFIG_ERROR = "sp_config_error"
    }
}
