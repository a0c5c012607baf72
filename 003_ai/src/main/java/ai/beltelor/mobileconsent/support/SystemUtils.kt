/*
 * Produces device, OS and SDK version strings from android.os.Build and a fixed SDK version.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.support.extensions.toAndroidVersionName

import android.os.Build

object SystemUtils {

    fun getDeviceManufacturer(): String {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    fun getOSVersion() : String {
        val androidVersionCode = Build.VERSION.SDK_INT
        // The API level appears twice, raw and as toAndroidVersionName formats it.
        return "Android $androidVersionCode (${androidVersionCode.toAndroidVersionName()})"
    }

    fun getSPSDKVersion(): String {
        // Hard-coded; must be bumped by hand, and it is always prefixed "android-".
        val version = "0.4.12"
        return "android-$version"
    }

}
