/*
 * Stores the consent SDK's state in a private SharedPreferences file, keying most entries by
 * application id plus a fixed suffix. When the current file is empty, construction first copies a
 * legacy file into it and deletes the legacy file only if the entry counts match; it then seeds
 * the device language. Objects are kept as Gson JSON strings, and their getters log parse failures
 * and return null. Identity writes, migration moves and clear use synchronous commit, while
 * ordinary setters use asynchronous apply.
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

class PrefsImpl(context: Context) : Prefs {

    /**
     * The single store that every accessor reads and writes; it is assigned once in init from
     * prefsStore.
     */
    private val plainPrefs: SharedPreferences
    /**
     * Opened only when the new store is empty during init, because this lazy is touched nowhere
     * else.
     */
    private val legacyPrefs by lazy {
        context.getSharedPreferences("sp_consent", Context.MODE_PRIVATE)
    }
    internal val prefsStore by lazy {
        context.getSharedPreferences("sp_mobile_consent", Context.MODE_PRIVATE)
    }

    init {
        plainPrefs = prefsStore
        // Migration runs only into an empty store, so existing entries are never overwritten by
        // legacy values.
        if (plainPrefs.all.isNotEmpty()) {
            SPLogger.d(
                "PrefsImpl.kt",
                "Migration skipped → new prefs already populated."
            )
        } else {
            val oldDataMap: Map<String, *> = legacyPrefs.all
            if (oldDataMap.isEmpty()) {
                SPLogger.d(
                    "PrefsImpl.kt",
                    "Migration skipped → no legacy data found."
                )
            } else {
                SPLogger.d(
                    "PrefsImpl.kt",
                    "Starting encrypted → plain prefs migration."
                )
                // Any exception from copying or clearing is logged and swallowed, leaving both
                // stores as they are at that point; construction still goes on to seed the
                // language.
                try {
                    // 1. Copy each key/value into the plain prefs
                    val editor = plainPrefs.edit()
                    for ((key, value) in oldDataMap) {
                        // Only these five scalar types are copied. A string set in the legacy file
                        // is dropped, which makes the sizes differ below and keeps the legacy
                        // file.
                        when (value) {
                            is String -> editor.putString(key, value)
                            is Int -> editor.putInt(key, value)
                            is Long -> editor.putLong(key, value)
                            is Boolean -> editor.putBoolean(key, value)
                            is Float -> editor.putFloat(key, value)
                            // skip other types if necessary
                        }
                    }
                    // Must commit synchronously so we verify state before clearing old store
                    editor.commit()

                    // 2. Verify the migration by comparing the number of entries
                    val newDataMap = plainPrefs.all
                    // Counts are compared, not values: with 3 legacy entries, the new store must
                    // hold exactly 3. Because it started empty, a match means every entry was
                    // written.
                    if (newDataMap.size == oldDataMap.size) {
                        SPLogger.d(
                            "PrefsImpl.kt",
                            "Migration verified successfully. Deleting legacy store."
                        )
                        // Cleared with commit so the legacy file is emptied before construction
                        // returns; on the next construction, the check above finds entries and
                        // skips all of this.
                        val removeOldPrefs = legacyPrefs.edit()
                        removeOldPrefs.clear()
                        removeOldPrefs.commit()
                    } else {
                        SPLogger.e(
                            "PrefsImpl.kt",
                            "Migration verification failed. Legacy store retained."
                        )
                    }
                }catch (exception: Exception) {
                    SPLogger.de(
                        "PrefsImpl.kt",
                        "Migration failed.", exception
                    )
                }
            }
        }
        // Seeded after the emptiness check so it cannot block a first-run migration, and an
        // existing value is kept. For example, a default locale of en-US stores en.
        if (!plainPrefs.contains(KEY_LANGUAGE)) {
            plainPrefs.edit().putString(KEY_LANGUAGE, Locale.getDefault().language).commit()
        }
    }

    /**
     * Returns a per-application UUID under a key such as app1_sp_identity. A missing or blank
     * value gets a fresh random UUID, committed synchronously so that an immediate second call
     * returns the same id.
     */
    override fun getDeviceId(applicationId: String): String {
        var spIdentity = plainPrefs.getString(applicationId + KEY_SP_IDENTITY, "") ?: ""
        if (spIdentity.isBlank()) {
            spIdentity = UUID.randomUUID().toString()
            plainPrefs.edit().putString(applicationId + KEY_SP_IDENTITY, spIdentity).commit()
        }
        return spIdentity
    }

    /**
     * Copies the string to the target key, overwriting any value there, then removes the source in
     * a second commit; nothing happens when the source key is absent.
     */
    private fun moveStringKey(from: String, to: String) {
        plainPrefs
            .getString(from, null)
            ?.let { raw ->
                plainPrefs.edit()
                    .putString(to, raw)
                    .commit()
                plainPrefs.edit()
                    .remove(from)
                    .commit()
            }
    }
    /**
     * Drops the locale suffix from four keys. For applicationId app1 and locale en,
     * app1_sp_consent_status_en moves to app1_sp_consent_status, and applied_gcm_data_en, which
     * has no application prefix, moves to applied_gcm_data.
     */
    override fun migrateLocaleKeyIfNecessary(applicationId: String, locale: String) {
        moveStringKey(applicationId + KEY_SP_CONSENT_STATUS + "_$locale", applicationId + KEY_SP_CONSENT_STATUS)
        moveStringKey(KEY_APPLIED_GCM_DATA + "_$locale", KEY_APPLIED_GCM_DATA)
        val oldConsentedKeyWithLocale = applicationId + KEY_SP_LAST_CONSENTED_AT + "_$locale"
        val newConsentedKeyWithoutLocale = applicationId + KEY_SP_LAST_CONSENTED_AT
        val rawLong = plainPrefs.getLong(oldConsentedKeyWithLocale, -1L)
        // -1 is the absence marker, so only non-negative timestamps move; a negative stored value
        // stays under the locale key.
        if (rawLong != -1L && rawLong >= 0) {
            plainPrefs.edit()
                .putLong(newConsentedKeyWithoutLocale, rawLong).commit()
            plainPrefs.edit()
                .remove(oldConsentedKeyWithLocale)
                .commit()
        }
        moveStringKey(applicationId + KEY_SP_CONSENT_RECOLLECTION_REASON + "_$locale", applicationId + KEY_SP_CONSENT_RECOLLECTION_REASON)
    }

    /**
     * Returns the language seeded in init, or an empty string if the key was removed, for example
     * by clear.
     */
    override fun getLanguage(): String {
        return plainPrefs.getString(KEY_LANGUAGE, "") ?: ""
    }

    override fun getSPDynamic(applicationId: String): SPDynamicApiResponse? {
        try {
            val gson = Gson()
            // A missing key passes null to Gson, which returns null; malformed JSON throws and is
            // caught below.
            return gson.fromJson(plainPrefs.getString(applicationId + KEY_SP_DYNAMIC, null), SPDynamicApiResponse::class.java)
        } catch (e: Exception) {
            SPLogger.de(
                "PrefsImpl.kt", "getDynamicData()",
                e
            )
            return null
        }
    }

    override fun setDynamicData(applicationId: String, spDynamicApiResponse: SPDynamicApiResponse?) {
        SPLogger.d(
            "PrefsImpl.kt",
            "setDynamicData($spDynamicApiResponse)"
        )
        val gson = Gson()
        // A null response is serialized as the JSON text null, which getSPDynamic reads back as
        // null. The write uses apply, but later reads in this process already see the new value.
        plainPrefs.edit()
            .putString(applicationId + KEY_SP_DYNAMIC, gson.toJson(spDynamicApiResponse))
            .apply()
    }

    override fun getConsentStatus(applicationId: String): SPConsentStatus {
        SPLogger.d(
            "PrefsImpl.kt", "getConsentStatus()"
        )
        val statusString = plainPrefs.getString(applicationId + KEY_SP_CONSENT_STATUS, "")
        val statusValue = SPConsentStatus.fromKey(statusString.toString())
        // When fromKey returns null, the status falls back to PENDING, so this getter never
        // returns null.
        val status = statusValue ?: SPConsentStatus.PENDING
        SPLogger.d(
            "PrefsImpl.kt",
            "getConsentStatus()=>\nstatusString=$statusString\nstatusValue=$statusValue\nstatus=$status"
        )
        return status
    }

    override fun setConsentStatus(applicationId: String, status: SPConsentStatus) {
        SPLogger.d(
            "PrefsImpl.kt", "setConsentStatus($status)"
        )
        // Stores the enum's key, the same form that the getter passes to fromKey.
        plainPrefs.edit().putString(applicationId + KEY_SP_CONSENT_STATUS, status.key).apply()
    }

    override fun getConfigError(applicationId: String): SPMessage? {
        try {
            val gson = Gson()
            return gson.fromJson(
                plainPrefs.getString(applicationId + KEY_SP_CONFIG_ERROR, null),
                SPMessage::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(
                "PrefsImpl.kt", "getConfigError($applicationId)", e
            )
            return null
        }
    }

    override fun setConfigError(applicationId: String, error: SPMessage?) {
        SPLogger.d(
            "PrefsImpl.kt",
            "setConfigError($applicationId, $error"
        )

        val convertedError: String?
        if (error == null) {
            convertedError = null
        } else {
            val gson = Gson()
            convertedError = gson.toJson(error)
        }

        // Passing null to putString removes the key, so a null error reads back as null from
        // getConfigError.
        plainPrefs.edit()
            .putString(applicationId + KEY_SP_CONFIG_ERROR, convertedError)
            .apply()
    }

    /**
     * Uses a key without an application prefix, so all application ids share one applied GCM
     * record.
     */
    override fun getAppliedGCMData(): SPAppliedGCMData? {
        try {
            val gson = Gson()
            return gson.fromJson(
                plainPrefs.getString(KEY_APPLIED_GCM_DATA, null),
                SPAppliedGCMData::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(
                "PrefsImpl.kt",
                "getAppliedGCMData()", e
            )
            return null
        }
    }

    override fun setAppliedGCMData(data: SPAppliedGCMData?) {
        SPLogger.d(
            "PrefsImpl.kt",
            "setAppliedGCMData($data)"
        )

        val convertedError: String?
        convertedError = if (data == null) {
            null
        } else {
            val gson = Gson()
            gson.toJson(data)
        }

        plainPrefs.edit()
            .putString(KEY_APPLIED_GCM_DATA, convertedError)
            .apply()
    }

    override fun getSPConsentModeConfigData(applicationId: String): SPConsentModeConfigData? {
        try {
            val gson = Gson()
            return gson.fromJson(
                plainPrefs.getString(applicationId + KEY_SP_CONSENT_MODE_CONFIG, null),
                SPConsentModeConfigData::class.java
            )
        } catch (e: Exception) {
            SPLogger.de(
                "PrefsImpl.kt",
                "getSPConsentModeConfigData($applicationId)",
                e
            )
            return null
        }
    }

    override fun setSPConsentModeConfigData(
        applicationId: String,
        spConsentModeConfigData: SPConsentModeConfigData?
    ) {
        SPLogger.d(
            "PrefsImpl.kt",
            "setSPConsentModeConfigData($applicationId, $spConsentModeConfigData)"
        )
        val convertedError: String?
        if (spConsentModeConfigData == null) {
            convertedError = null
        } else {
            val gson = Gson()
            convertedError = gson.toJson(spConsentModeConfigData)
        }

        plainPrefs.edit()
            .putString(applicationId + KEY_SP_CONSENT_MODE_CONFIG, convertedError)
            .apply()
    }

    override fun getLastConsentedAt(applicationId: String): Long? {
        try {
            val rawLong = plainPrefs.getLong(applicationId + KEY_SP_LAST_CONSENTED_AT, -1L)
            // Both a missing key and the stored -1 marker become 0; for example, -1 gives 0 and
            // 5000 gives 5000. Null is returned only if getLong throws, such as when the key holds
            // a non-long value.
            val timestamp = if (rawLong > -1) rawLong else 0L
            return timestamp
        } catch (e: Exception) {
            SPLogger.de(
                "PrefsImpl.kt",
                "getLastConsentedAt($applicationId)", e
            )
            return null
        }
    }

    override fun setLastConsentedAt(applicationId: String, timestamp: Long?) {
        SPLogger.d(
            "PrefsImpl.kt",
            "setLastConsentedAt($applicationId)"
        )

        // A null timestamp is written as -1, which getLastConsentedAt turns into 0, not null.
        plainPrefs.edit()
            .putLong(applicationId + KEY_SP_LAST_CONSENTED_AT, timestamp ?: -1)
            .apply()
    }

    override fun getConsentRecollectionReason(applicationId: String): SPConsentRecollectionReason? {
        try {
            val reason =
                plainPrefs.getString(applicationId + KEY_SP_CONSENT_RECOLLECTION_REASON, null)
            return reason?.let { reason -> SPConsentRecollectionReason.fromKey(reason) }
        } catch (e: Exception) {
            SPLogger.de(
                "PrefsImpl.kt",
                "getConsentRecollectionReason($applicationId)", e
            )
            return null
        }
    }

    override fun setLastConsentRecollectionReason(
        applicationId: String,
        reason: SPConsentRecollectionReason?
    ) {
        SPLogger.d(
            "PrefsImpl.kt",
            "setLastConsentRecollectionReason($applicationId, $reason)"
        )

        // A null reason gives a null key, which removes the entry.
        plainPrefs.edit()
            .putString(applicationId + KEY_SP_CONSENT_RECOLLECTION_REASON, reason?.key)
            .apply()
    }

    @SuppressLint("ApplySharedPref")
    override fun clear() {
        // Empties the whole current file with a synchronous commit, including the language and
        // every application's device id; the lint suppression covers that commit. The legacy file
        // is untouched.
        plainPrefs.edit()
            .clear()
            .commit()
    }

    /**
     * Suffixes that begin with an underscore are appended to an application id, while KEY_LANGUAGE
     * and KEY_APPLIED_GCM_DATA are used alone and shared across ids.
     */
    companion object {
        private const val KEY_LANGUAGE = "sp_language"
        private const val KEY_SP_IDENTITY = "_sp_identity"
        private const val KEY_SP_DYNAMIC = "_sp_dynamic"
        private const val KEY_SP_CONSENT_STATUS = "_sp_consent_status"
        private const val KEY_SP_CONFIG_ERROR = "_sp_config_error"
        private const val KEY_APPLIED_GCM_DATA = "applied_gcm_data"
        private const val KEY_SP_CONSENT_MODE_CONFIG = "_sp_consent_mode_config"
        private const val KEY_SP_LAST_CONSENTED_AT = "_sp_last_consented_at"
        private const val KEY_SP_CONSENT_RECOLLECTION_REASON = "_sp_consent_recollection_reason"
    }
}
