/*
 * Checks, call by call, what the recording Firebase Analytics, MobileAds, Singular, Tenjin and
 * Airbridge classes receive from the consent adapters in several cases: when the example host
 * starts, after Accept all or Decline all on the banner, after a restart that finds stored
 * consent, after a preference-center save, and when an SDK class or the blocking mode is missing.
 * Each SDK class keeps a static CALLS list. The lists are emptied before every test, and take
 * reads and empties one, so each assertion sees only the calls made since the previous take for
 * that SDK. waitFor holds the test until app-primary's consent is COLLECTED and a chosen call has
 * arrived, and only then are the lists read. One test calls SPAdapterConsentManager directly, and
 * ShadowProbeWithoutFirebase makes the probe report Firebase Analytics as absent.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_adapters.adapters.SPAdapterConsentManager
import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.enums.SPBlockingMode
import ai.beltelor.mobileconsent.data.enums.SPCategoryType
import ai.beltelor.mobileconsent.data.enums.SPConsentSignalStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPConsentType
import ai.beltelor.mobileconsent.data.enums.SPSupportedPackage
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.example.Host

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import co.ab180.airbridge.Airbridge
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.singular.sdk.Singular
import com.tenjin.android.TenjinSDK

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

import support.packages.PackageClassLoader

/** What the third-party SDK stand-ins receive from the consent adapters, and the GCM state calls. */
class AdaptersTest : SdkTest() {

    /**
     * The five call lists are static, so they outlive a test; every reset in this class clears all
     * five together.
     */
    private val allCalls = listOf(FirebaseAnalytics.CALLS, MobileAds.CALLS, Singular.CALLS, TenjinSDK.CALLS, Airbridge.CALLS)

    /**
     * Runs before every test, so calls made by an earlier test's host cannot show up in this
     * test's takes.
     */
    @Before
    fun clearStandIns() = allCalls.forEach { it.clear() }

    /** The calls a stand-in received since the last look. */
    private fun take(calls: MutableList<String>): List<String> = synchronized(calls) { calls.toList().also { calls.clear() } }

    /** Waits until the consent is collected and [calls] shows [call]. */
    private fun waitFor(host: Host, call: String, calls: List<String>) =
        assertTrue(host.settle(10000) {
            // The status alone is not enough: the test also waits for an SDK call that belongs to
            // the new decision, so the takes that follow see that decision's calls. If 10000 ms
            // pass first, settle yields false and assertTrue fails here.
            SPConsentEngine.getInstance().getConsentStatus("app-primary").data == SPConsentStatus.COLLECTED && calls.contains(call)
        })

    /**
     * What the Singular class records for its init; it appears once for every cold start of the
     * host.
     */
    private val singularInit = "init SingularConfig{apiKey=example-singular-key, secret=example-singular-secret, loggingEnabled=false, logLevel=0}"
    /**
     * The three Singular calls for one decision, off or on; start-up records the triple twice, as
     * the assertions below show.
     */
    private val restricted = listOf("stopAllTracking", "limitDataSharing true", "setLimitAdvertisingIdentifiers true")
    private val unrestricted = listOf("resumeAllTracking", "limitDataSharing false", "setLimitAdvertisingIdentifiers false")
    /**
     * The recorded setConsent text lists the four signals sorted by name, all granted here and all
     * denied in allDenied.
     */
    private val allGranted = "setConsent {ad_personalization=granted, ad_storage=granted, ad_user_data=granted, analytics_storage=granted}"
    private val allDenied = "setConsent {ad_personalization=denied, ad_storage=denied, ad_user_data=denied, analytics_storage=denied}"

    /**
     * Follows one session from start through Accept all and then Decline all, checking the GCM
     * template and each SDK's calls at every step.
     */
    @Test
    fun acceptAndDeclineOnTheBannerReachTheStandIns() {
        val host = Host.start()
        val engine = SPConsentEngine.getInstance()
        // The template has one entry, for region "all", granting ad_personalization and
        // analytics_storage and denying ad_user_data and ad_storage; Firebase receives these same
        // four values before any choice.
        assertEquals(true, engine.isGCMEnabled().data)
        val gcm = engine.getGCMData().data!!.single()
        assertEquals(listOf("all"), gcm.regions)
        assertEquals("ad_personalization=granted ad_user_data=denied analytics_storage=granted ad_storage=denied",
            gcm.configs.joinToString(" ") { "${it.signal!!.key}=${it.status!!.key}" })
        // Pending explicit consent: Firebase gets the template's signals for its region, the others start restricted.
        assertEquals(listOf("getInstance", "setAnalyticsCollectionEnabled false", "getInstance",
            "setConsent {ad_personalization=granted, ad_storage=denied, ad_user_data=denied, analytics_storage=granted}",
            "setAnalyticsCollectionEnabled true"), take(FirebaseAnalytics.CALLS))
        // Before consent MobileAds is not initialised; only mediation adapter initialisation is
        // turned off.
        assertEquals(listOf("disableMediationAdapterInitialization"), take(MobileAds.CALLS))
        assertEquals(listOf(singularInit) + restricted + restricted, take(Singular.CALLS))
        // Tenjin is created with its key and opted out at once.
        assertEquals(listOf("getInstance apiKey=example-tenjin-key", "optOut"), take(TenjinSDK.CALLS))
        // Only Airbridge's first call is checked: its init carries autoStartTrackingEnabled=false
        // while consent is pending.
        assertEquals("initializeSDK AirbridgeOption{appName=example-app, appToken=example-airbridge-token, logLevel=null, " +
            "autoStartTrackingEnabled=false}", take(Airbridge.CALLS).first())

        host.tap("Show banner")
        host.tap("Accept all")
        // Waiting for resumeAllTracking marks that the Singular adapter has applied the Accept.
        waitFor(host, "resumeAllTracking", Singular.CALLS)
        assertEquals(listOf("getInstance", allGranted, "setAnalyticsCollectionEnabled true"), take(FirebaseAnalytics.CALLS))
        // After Accept the applied GCM data names region "DE", not the template's "all", and each
        // of the four signals is GRANTED.
        val applied = engine.getAppliedGCMData().data!!
        assertEquals("DE", applied.region)
        assertEquals(List(4) { SPConsentSignalStatus.GRANTED }, applied.consentData.map { it.status })
        assertEquals(listOf("initialize"), take(MobileAds.CALLS))
        assertEquals(unrestricted, take(Singular.CALLS))
        // Tenjin is opted in and then connected; Airbridge is enabled before tracking starts.
        assertEquals(listOf("optIn", "connect"), take(TenjinSDK.CALLS))
        assertEquals(listOf("enableSDK", "startTracking"), take(Airbridge.CALLS))

        host.tap("Show banner")
        host.tap("Decline all")
        // Decline mirrors Accept: Singular stops tracking, and MobileAds again only disables
        // mediation. Tenjin opts out, and Airbridge stops tracking before the SDK is disabled, the
        // reverse of the enabling order.
        waitFor(host, "stopAllTracking", Singular.CALLS)
        assertEquals(listOf("getInstance", allDenied, "setAnalyticsCollectionEnabled false"), take(FirebaseAnalytics.CALLS))
        assertEquals(List(4) { SPConsentSignalStatus.DENIED }, engine.getAppliedGCMData().data!!.consentData.map { it.status })
        assertEquals(listOf("disableMediationAdapterInitialization"), take(MobileAds.CALLS))
        assertEquals(restricted, take(Singular.CALLS))
        assertEquals(listOf("optOut"), take(TenjinSDK.CALLS))
        assertEquals(listOf("stopTracking", "disableSDK"), take(Airbridge.CALLS))
    }

    /**
     * Accepts once, then drops the engine singleton and starts the host again, so start-up has to
     * read the stored consent instead of the pending default.
     */
    @Test
    fun initialiseAppliesTheStoredConsent() {
        val host = Host.start()
        host.tap("Show banner")
        host.tap("Accept all")
        waitFor(host, "resumeAllTracking", Singular.CALLS)
        // Drops the first session's calls so that only the restart's calls are asserted below.
        allCalls.forEach { it.clear() }

        // The app starts again: a new process has no engine yet but keeps the stored consent.
        ReflectionHelpers.setStaticField(SPConsentEngine.Companion::class.java, "engine", null)
        // With the static engine field nulled, this start builds a new engine, as a new process
        // would, while the stored consent stays in place.
        Host.start()
        // Firebase first has collection turned off, then gets the stored all-granted signals and
        // collection back on. The other SDKs start unrestricted: Singular with its triple twice,
        // and Airbridge with autoStartTrackingEnabled=true.
        assertEquals(listOf("getInstance", "setAnalyticsCollectionEnabled false", "getInstance", allGranted,
            "setAnalyticsCollectionEnabled true"), take(FirebaseAnalytics.CALLS))
        assertEquals(listOf("initialize"), take(MobileAds.CALLS))
        assertEquals(listOf(singularInit) + unrestricted + unrestricted, take(Singular.CALLS))
        assertEquals(listOf("getInstance apiKey=example-tenjin-key", "optIn", "connect"), take(TenjinSDK.CALLS))
        assertEquals("initializeSDK AirbridgeOption{appName=example-app, appToken=example-airbridge-token, logLevel=null, " +
            "autoStartTrackingEnabled=true}", take(Airbridge.CALLS).first())
    }

    /**
     * Saves a preference-center choice with only Advertising on and checks that Firebase is kept
     * fully off while the other four SDKs are enabled.
     */
    @Test
    fun analyticsPackageOffInThePreferenceCenterReachesOnlyFirebaseAsOff() {
        val host = Host.start()
        // Start-up calls are dropped so the takes below hold only what the Save produced.
        allCalls.forEach { it.clear() }
        host.tap("Preference center")
        // Switch Advertising on; Analytics (Firebase) stays off.
        val row = host.find(host.topRoot()) { it is TextView && it.text.toString() == "Advertising (4)" }!!.parent as ViewGroup
        // The switch is searched only inside the row that holds the "Advertising (4)" label, the
        // label's parent, so the click cannot hit another category's switch.
        host.find(row) { it is SwitchCompat }!!.performClick()
        host.tap("Save")
        waitFor(host, "resumeAllTracking", Singular.CALLS)
        // Firebase gets all four signals denied, ad signals included, and collection off, even
        // though Advertising is on.
        assertEquals(listOf("getInstance", allDenied, "setAnalyticsCollectionEnabled false"), take(FirebaseAnalytics.CALLS))
        assertEquals(listOf("initialize"), take(MobileAds.CALLS))
        assertEquals(unrestricted, take(Singular.CALLS))
        assertEquals(listOf("optIn", "connect"), take(TenjinSDK.CALLS))
        assertEquals(listOf("enableSDK", "startTracking"), take(Airbridge.CALLS))
    }

    @Test
    fun recollectionWithImplicitConsentLeavesOffAPackageListedAsOff() {
        // Calls the manager without a host: consent type IMPLICIT, with false and an empty list as
        // given. The decisions are built from two categories, and Singular is off in Advertising
        // but on in Analytics.
        val manager = SPAdapterConsentManager(SPConsentType.IMPLICIT, false, emptyList())
        fun pkg(id: String, enabled: Boolean) = SPMobilePackage(id, id, enabled, SPCategoryType.Advertising, "", "", "")
        val decisions = manager.decisionsFromCategories(listOf(
            SPCategoryTranslations(SPCategoryType.Advertising, packages = listOf(pkg("tenjin", false), pkg("singular", false))),
            SPCategoryTranslations(SPCategoryType.Analytics, packages = listOf(pkg("singular", true)))
        ))
        val status = SPConsentStatus.RECOLLECTION_REQUIRED
        // Tenjin is listed only as off, so under RECOLLECTION_REQUIRED it stays off, although
        // implicit consent leaves an unlisted package on, as Airbridge shows below.
        assertEquals(false, manager.isPackageEnabled(false, status, SPSupportedPackage.TENJIN, decisions))
        // On in any category is on; a package no category lists follows the implicit consent.
        assertEquals(true, manager.isPackageEnabled(false, status, SPSupportedPackage.SINGULAR, decisions))
        assertEquals(true, manager.isPackageEnabled(false, status, SPSupportedPackage.AIRBRIDGE, decisions))
    }

    /**
     * Robolectric applies a shadow only to classes it instruments, so support.packages must be
     * listed for ShadowProbeWithoutFirebase to replace the probe's loadPackageClass.
     */
    @Test
    @RobolectricConfig(shadows = [ShadowProbeWithoutFirebase::class], instrumentedPackages = ["support.packages"])
    fun anAbsentSdkIsLeftOut() {
        val host = Host.start()
        // Start-up still answers 200 with Firebase Analytics absent, and no Firebase adapter is
        // made, so its list stays empty even after Accept.
        assertEquals(200, host.example.initResult!!.code)
        host.tap("Show banner")
        host.tap("Accept all")
        waitFor(host, "resumeAllTracking", Singular.CALLS)
        assertEquals(listOf<String>(), FirebaseAnalytics.CALLS)
        // Only the last MobileAds call is checked, since the start-up calls are still in the list
        // before it.
        assertEquals("initialize", MobileAds.CALLS.last())
        // Only the Firebase adapter stores the applied GCM data.
        assertEquals(500, SPConsentEngine.getInstance().getAppliedGCMData().code)
    }

    /**
     * Puts null in Config.BLOCKING_MODE through reflection and checks that, with no blocking mode,
     * collecting consent touches no SDK at all.
     */
    @Test
    fun blockingModeOtherThanAutoCreatesNoAdapter() {
        // SPBlockingMode has only Auto, so the other value a host can leave in the var is none at all.
        Config::class.java.getDeclaredField("BLOCKING_MODE").apply { isAccessible = true }.set(null, null)
        // BLOCKING_MODE is static, so the finally block puts Auto back for the tests that run
        // afterwards in the same process.
        try {
            val host = Host.start()
            assertEquals(200, host.example.initResult!!.code)
            host.tap("Show banner")
            host.tap("Accept all")
            assertTrue(host.settle(10000) { SPConsentEngine.getInstance().getConsentStatus("app-primary").data == SPConsentStatus.COLLECTED })
            // All five lists are still empty after Accept all, start-up calls included, since
            // nothing cleared them after the before-each reset.
            assertEquals(List(5) { listOf<String>() }, allCalls.map { take(it) })
        } finally {
            Config.BLOCKING_MODE = SPBlockingMode.Auto
        }
    }
}

/** The SDK's probe, with the Firebase Analytics stand-in hidden as if the app were built without that SDK. */
@Implements(PackageClassLoader::class)
internal class ShadowProbeWithoutFirebase {

    /**
     * Robolectric injects the real PackageClassLoader being shadowed; its private packageType
     * field tells which SDK it probes.
     */
    @RealObject
    lateinit var probe: PackageClassLoader

    /**
     * Returning null reports the Firebase Analytics class as not loadable. Every other package
     * goes to the real method through the reflector, which avoids calling this shadow again.
     */
    @Implementation
    fun loadPackageClass(): Class<*>? =
        if (ReflectionHelpers.getField<SPSupportedPackage>(probe, "packageType") == SPSupportedPackage.FIREBASE_ANALYTICS) null
        else reflector(Probe::class.java, probe).loadPackageClass()

    /**
     * Reflector accessor over PackageClassLoader, used to reach the unshadowed method.
     */
    @ForType(PackageClassLoader::class)
    interface Probe {
        // @Direct makes the call run the real implementation rather than the shadow.
        @Direct
        fun loadPackageClass(): Class<*>?
    }
}
