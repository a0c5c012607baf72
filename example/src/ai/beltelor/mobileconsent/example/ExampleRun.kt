package ai.beltelor.mobileconsent.example

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.stubserver.ConsentServer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The example's runner (README: the start command). Starts the stub consent server and the example app
 * under Robolectric, then for each step of -Dsteps (comma-separated visible texts) taps that view, and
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
            val steps = System.getProperty("steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            report(host, server, 0, "start")
            steps.forEachIndexed { i, step ->
                host.tap(step)
                report(host, server, i + 1, step)
            }
        } finally {
            Host.reset()
            server.stop()
        }
    }

    private fun report(host: Host, server: ConsentServer, index: Int, step: String) {
        println("==== step $index: $step")
        println("screen: " + host.texts().joinToString(" | "))
        host.browserIntents.forEach { println("browser: ${it.data}") }
        host.browserIntents.clear()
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
        val png = File("target/example/%02d-%s.png".format(index, step.replace(Regex("[^A-Za-z0-9]+"), "_")))
        host.savePng(png)
        println("saved ${png.path}")
    }
}
