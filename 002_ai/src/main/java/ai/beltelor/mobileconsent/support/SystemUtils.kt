/*
 * Device, OS and SDK descriptors built from Build values on each read; OSVersion pairs the API
 * level with its name from toAndroidVersionName.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.support.extensions.toAndroidVersionName
import android.os.Build

object SystemUtils {

    val deviceManufacturer get() = Build.MANUFACTURER + " " + Build.MODEL
    val OSVersion get() = "Android ${Build.VERSION.SDK_INT} (${Build.VERSION.SDK_INT.toAndroidVersionName()})"

    val SPSDKVersion get() = "android-0.2.4-alpha"
}
