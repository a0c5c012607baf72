/*
 * Checks at runtime whether the class behind a supported package is on the classpath. It maps each
 * SPSupportedPackage constant to one fully qualified class name and loads that name with
 * Class.forName. A found class is returned. Any exception during the lookup is logged and turned
 * into null, so callers can treat null as the package being absent.
 */
package support.packages

import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.support.SPLogger

internal class PackageClassLoader(
    private val packageType: SPSupportedPackage
): () -> Class<*>? {

    override fun invoke(): Class<*>? { return loadPackageClass() }

    fun loadPackageClass(): Class<*>? {
        return try {
            when(packageType) {
                SPSupportedPackage.FIREBASE_ANALYTICS -> {
                    Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
                }
                SPSupportedPackage.GOOGLE_ADS -> {
                    Class.forName("com.google.android.gms.ads.MobileAds")
                }
                SPSupportedPackage.TENJIN -> {
                    Class.forName("com.tenjin.android.TenjinSDK")
                }
                SPSupportedPackage.AIRBRIDGE -> {
                    Class.forName("co.ab180.airbridge.Airbridge")
                }
                SPSupportedPackage.SINGULAR -> {
                    Class.forName("com.singular.sdk.Singular")
                }
            }
        }catch (e: Exception) {
            SPLogger.e("SPSupportedPackage", "$packageType class not found", e)
            null
        }
    }
}
