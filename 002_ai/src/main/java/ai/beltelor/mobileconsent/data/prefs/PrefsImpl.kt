/*
 * Keeps SDK state in EncryptedSharedPreferences. Keys are encrypted deterministically with
 * AES256-SIV, so lookups still work, and values with AES256-GCM under a Keystore master key. Most
 * keys start with the application id, so a primary and a secondary app keep separate device ids,
 * cached configuration and consent status. The language is one shared value, written once at
 * construction from the default locale and not updated afterwards.
 */
package ai.beltelor.mobileconsent.data.prefs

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

class PrefsImpl(context: Context) : Prefs {
    private val sharedPreferences: SharedPreferences

    init {
        val masterKey = MasterKey.Builder(context, "key-sp_0.2.4-alpha")
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        sharedPreferences = EncryptedSharedPreferences.create(
            context,
            "sp_0.2.4-alpha",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        // Only the first construction records the language. clear() removes it too, so getLanguage
        // returns an empty string until another PrefsImpl is built.
        if (sharedPreferences.getString("sp_language", null) == null) {
            sharedPreferences.edit().putString("sp_language", Locale.getDefault().language).commit()
        }
    }

    /**
     * Creates a random UUID the first time an application id is seen and commits it synchronously,
     * so later calls return the same id until clear().
     */
    override fun getDeviceId(applicationId: String): String {
        val deviceId = sharedPreferences.getString("${applicationId}_sp_identity", "") ?: ""
        return if (deviceId.isNotBlank()) {
            deviceId
        } else {
            val idString = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("${applicationId}_sp_identity", idString).commit()
            idString
        }
    }

    override fun getLanguage(): String {
        return sharedPreferences.getString("sp_language", "") ?: ""
    }

    override fun getSPDynamic(applicationId: String): SPDynamicApiResponse? {
        return try {
            // A missing entry passes null to Gson, which returns null rather than throwing.
            Gson().fromJson(
                sharedPreferences.getString("${applicationId}_sp_dynamic", null),
                SPDynamicApiResponse::class.java
            )
        } catch (e: Exception) {
            SPLogger.e("PrefsImpl.kt","getDynamicData()",e)
            null
        }
    }

    override fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?) {
        SPLogger.d("PrefsImpl.kt","setDynamicData($spDynamicApiResponse)")
        sharedPreferences.edit().putString(
            "${applicationId}_sp_dynamic",
            Gson().toJson(spDynamicApiResponse)
        ).apply()
    }

    override fun getConsentStatus(applicationId: String, locale: String): SPConsentStatus {
        SPLogger.d("PrefsImpl.kt","getConsentStatus($locale)")
        // A different locale reads a different key, so after a locale change the status reads as
        // PENDING; unset or unmapped values also fall back to PENDING.
        val stateString = sharedPreferences.getString("${applicationId}_sp_consent_status_${locale}", "")
        val stateValue = SPConsentStatus.fromKey(stateString.toString())
        val status = stateValue ?: SPConsentStatus.PENDING
        SPLogger.d("PrefsImpl.kt","getConsentStatus($locale)=>\nstatusString=$stateString\nstatusValue=$stateValue\nstatus=$status")
        return status
    }

    override fun setConsentStatus(applicationId: String, locale: String, status: SPConsentStatus) {
        SPLogger.d("PrefsImpl.kt","setConsentStatus($locale, $status)")
        sharedPreferences.edit().putString("${applicationId}_sp_consent_status_${locale}", status.key).apply()
    }

    override fun clear() {
        sharedPreferences.edit().clear().commit()
    }

    companion object
}
