/*
 * Reports the SDK version string along with device and OS details read from android.os.Build.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.support.extensions.toAndroidVersionName
import android.os.Build

object SystemUtils {

    fun getSPSDKVersion() = "android-0.4.4"

    /**
     * Joins the manufacturer and model with one space.
     */
    fun getDeviceManufacturer() = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getOSVersion() = Build.VERSION.SDK_INT.let {
        "Android $it (${it.toAndroidVersionName()})"
    }
}
