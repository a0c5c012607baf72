package ai.beltelor.mobileconsent.example

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.stubserver.ConsentServer

import co.ab180.airbridge.Airbridge
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.singular.sdk.Singular
import com.tenjin.android.TenjinSDK

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

import java.io.File

/**
 * The example's runner (README: the start command). Starts the stub consent server and the example app
 * under Robolectric, then for each step of -Dsteps (comma-separated visible texts) taps that view (a step
 * "Label=value" types value into the field under that label, or picks that item of its spinner), and
 * prints the visible texts and the consent state, saving a PNG of the top window in target/example/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {

    @Test
    fun run() {
        val server = ConsentServer.start(0)
        System.setProperty("mobileconsent.baseUrl", server.baseUrl())
        try {
            val host = Host.start()
            val steps = System.getProperty("steps", "").split(Regex(",(?![^{]*})")).map { it.trim() }.filter { it.isNotEmpty() }
            report(host, server, 0, "start")
            steps.forEachIndexed { i, step ->
                if (step.startsWith("bridge:")) bridge(host, step.removePrefix("bridge:"))
                else if ('=' in step) host.type(step.substringBefore('=').trim(), step.substringAfter('=').trim())
                else host.tap(step)
                report(host, server, i + 1, step)
            }
        } finally {
            Host.reset()
            server.stop()
        }
    }

    /** A step "bridge:getConsentStatus {\"applicationId\":\"app-primary\"}" calls the bridge as the host plugin does. */
    private fun bridge(host: Host, step: String) {
        val answered = ExamplePlugin.answers.size
        ExamplePlugin.call(host.activity, step.substringBefore(' '), step.substringAfter(' ', "{}"))
        host.settle(10000) { ExamplePlugin.answers.size > answered }
        host.settle(500)
    }

    private var toasts = 0

    private fun report(host: Host, server: ConsentServer, index: Int, step: String) {
        println("==== step $index: $step")
        println("screen: " + host.texts().joinToString(" | "))
        host.browserIntents.forEach { println("browser: ${it.data}") }
        host.browserIntents.clear()
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        for (appId in listOfNotNull(host.example.applicationId, host.example.secondaryApplicationId)) {
            println("[$appId] locale=${SPConsentEngine.getLocale(appId).data}")
            if (!SPConsentEngine.isReady()) continue
            val engine = SPConsentEngine.getInstance()
            println("[$appId] clientId=${engine.getClientId(appId).data} status=${engine.getConsentStatus(appId).data}" +
                " lastConsentedAt=${engine.getLastConsentedAt(appId).data}")
            val info = engine.getCollectedConsentInfo(appId)
            println("[$appId] collectedConsentInfo: ${info.code} ${info.msg} ${info.data?.joinToString { c -> c.toString() } ?: ""}")
            println("[$appId] server recorded ${server.consents(appId).size} consent(s)" +
                (server.consents(appId).lastOrNull()?.let { ", last: $it" } ?: "") +
                ", ${server.dataRequests(appId).size} data request(s)" +
                (server.dataRequests(appId).lastOrNull()?.let { ", last: $it" } ?: ""))
        }
        if (SPConsentEngine.isReady()) {
            val engine = SPConsentEngine.getInstance()
            println("GCM enabled=${engine.isGCMEnabled().data}, applied: " + (engine.getAppliedGCMData().data?.let { applied ->
                applied.region + " " + applied.consentData.joinToString { "${it.signal?.key}=${it.status?.key}" } } ?: "-"))
        }
        // What each third-party SDK stand-in received from the consent adapters since the last step.
        for ((sdk, calls) in listOf("FirebaseAnalytics" to FirebaseAnalytics.CALLS, "MobileAds" to MobileAds.CALLS,
                "Singular" to Singular.CALLS, "TenjinSDK" to TenjinSDK.CALLS, "Airbridge" to Airbridge.CALLS)) {
            synchronized(calls) { println("$sdk received: " + calls.joinToString(", ").ifEmpty { "-" }); calls.clear() }
        }
        val png = File("target/example/%02d-%s.png".format(index, step.replace(Regex("[^A-Za-z0-9]+"), "_")))
        host.savePng(png)
        println("saved ${png.path}")
    }
}
