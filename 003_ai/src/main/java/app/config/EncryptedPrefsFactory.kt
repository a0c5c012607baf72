/*
 * Opens an encrypted SharedPreferences store on each invoke. It builds an AES-256-GCM master key
 * under the alias held in ApiKeyConfig.apiKey, then creates the store under a fixed file name,
 * with SIV-encrypted keys and GCM-encrypted values.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

internal class EncryptedPrefsFactory(private val context: Context): () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        val masterKey = MasterKey.Builder(context, ApiKeyConfig.apiKey)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return EncryptedSharedPreferences.create(
            context,
            "sp_0.4.3",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
