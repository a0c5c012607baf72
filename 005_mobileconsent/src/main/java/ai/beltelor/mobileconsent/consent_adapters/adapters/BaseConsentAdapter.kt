package ai.beltelor.mobileconsent.consent_adapters.adapters

import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage

import android.content.Context
import android.os.Build

import java.lang.reflect.InvocationTargetException

/**
 * Base class for any consent provider integration.
 *
 * Each concrete adapter handles the SDK-specific logic of applying consent.
 */
abstract class BaseConsentAdapter<T>(
    internal val appContext: Context,
    internal val consentType: SPConsentType
) {
    abstract val pkg: SPSupportedPackage

    abstract fun applyConsent(packageEnabled: Boolean?, consentSignals: T): Boolean

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    abstract fun clearSession()

    /**
     * Loads a sibling class in the same package as [thisClass].
     * Uses thisClass.packageName on API 31+, or falls back to
     * name-based parsing on older APIs.
     */
    fun loadClassRelative(thisClass: Class<*>, simpleName: String): Class<*> {
        // On older APIs the name is cut at its last dot, e.g. "a.b.Airbridge" gives "a.b".
        val packageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            thisClass.packageName
        } else {
            thisClass.name.substringBeforeLast('.')
        }
        // Throws ClassNotFoundException when no sibling class exists under that name. Callers
        // catch it.
        return Class.forName("$packageName.$simpleName")
    }
}
