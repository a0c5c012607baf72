/*
 * Device and build descriptors read from android.os.Build each time they are accessed, plus an SDK
 * version string.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.support.extensions.toAndroidVersionName

import android.os.Build

object SystemUtils {
    /**
     * Returns device's manufacturer and model
     */
    val deviceManufacturer: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * Returns operating system version
     */
    val oSVersion: String
        get() {
            val androidVersionInt = Build.VERSION.SDK_INT
            val androidVersionName = androidVersionInt.toAndroidVersionName()
            // The result is "Android", then the numeric API level, then the name from
            // toAndroidVersionName in parentheses.
            return "Android $androidVersionInt ($androidVersionName)"
        }

    /**
     * Returns the SDK version
     */
    val sPSDKVersion: String
        get() {
            // The version is a literal rather than a value read from the build, so it changes only
            // when this line is edited.
            return "android-compat-0.2.9-beta"
        }
}
