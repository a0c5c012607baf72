/*
 * Checks how consent events reach the app: through listeners registered by numeric id and filtered
 * by applicationId, through LiveData observers, and across clearSession, which resets state,
 * pending deliveries and listeners. It also drives SPPlatformHandler, the JSON bridge, in two
 * ways. One is through ExamplePlugin, whose answers and emitted lists record what the bridge
 * returns and pushes. The other is direct, with malformed payloads and calls made before
 * initialisation, checking each error code. listener builds a listener that appends every event it
 * gets to a list, and acceptBanner opens the banner, taps Accept all and waits up to 10000 ms for
 * a given condition.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.cross_platform.platform.SPPlatformHandler
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.example.ExamplePlugin
import ai.beltelor.mobileconsent.example.Host
import ai.beltelor.mobileconsent.listeners.SPConsentEventHandler
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.support.SPLogger

import android.os.Looper

import com.tenjin.android.TenjinSDK

import kotlinx.coroutines.runBlocking

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import kotlin.concurrent.thread

class EventsAndBridgeTest : SdkTest() {

    private fun listener(appId: String, into: MutableList<SPDataMessage<SPConsentEvent>>) = object : SPConsentEventListener {
        override val applicationId = appId
        override fun onConsentAction(data: SPDataMessage<SPConsentEvent>) {
            into += data
        }
    }

    private fun acceptBanner(host: Host, until: () -> Boolean) {
        host.tap("Show banner")
        host.tap("Accept all")
        assertTrue("no event after Accept all", host.settle(10000, until))
    }

    @Test
    fun acceptFiresToTheApplicationsListenersAndLiveData() {
        val host = Host.start()
        val primary = mutableListOf<SPDataMessage<SPConsentEvent>>()
        val secondary = mutableListOf<SPDataMessage<SPConsentEvent>>()
        val removed = mutableListOf<SPDataMessage<SPConsentEvent>>()
        val live = mutableListOf<SPDataMessage<SPConsentEvent>>()
        // Ids 1 to 4 are used for a primary listener, a secondary listener, a primary listener
        // removed before the tap, and a LiveData observer.
        SPConsentEngine.addListener(1, listener("app-primary", primary))
        SPConsentEngine.addListener(2, listener("app-secondary", secondary))
        SPConsentEngine.addListener(3, listener("app-primary", removed))
        SPConsentEngine.removeListener(3)
        SPConsentEngine.getConsentEventsData(4).observeForever { live += it }

        acceptBanner(host) { primary.isNotEmpty() && live.isNotEmpty() }

        // A single event reaches the primary listener; its code is the id it was registered with,
        // 1, just as the LiveData event carries 4.
        val event = primary.single().data!!
        assertEquals(200, primary.single().code)
        assertEquals(1, event.code)
        assertEquals("app-primary", event.applicationId)
        // The event's clientId and data match what the engine reports for app-primary; data is
        // compared as text.
        assertEquals(SPConsentEngine.getInstance().getClientId("app-primary").data, event.clientId)
        assertEquals(SPUserConsentActionType.ACCEPT, event.type)
        assertEquals(SPConsentStatus.COLLECTED, event.consentStatus)
        assertEquals(SPConsentEngine.getInstance().getCollectedConsentInfo("app-primary").data.toString(), event.data.toString())
        assertEquals(4, live.single().data!!.code)
        // The listener for app-secondary and the removed one receive nothing.
        assertTrue(secondary.isEmpty())
        assertTrue(removed.isEmpty())
    }

    @Test
    fun clearSessionAnswersAsClearedAndKeepsOrRemovesListeners() {
        val events = mutableListOf<SPDataMessage<SPConsentEvent>>()
        // The listener is added before the host starts, and clearSession(false) below keeps it.
        SPConsentEngine.addListener(1, listener("app-primary", events))
        var host = Host.start()
        val engine = SPConsentEngine.getInstance()
        acceptBanner(host) { events.size == 1 }

        // An event fired before clearSession and delivered after it is dropped.
        thread {
            SPConsentEventHandler.fireEvents("app-primary", "c", SPUserConsentActionType.ACCEPT, SPConsentStatus.COLLECTED, SPDataMessage(emptyList()))
        }.join()
        // Tenjin's list is emptied so the check below sees only what clearSession itself caused.
        TenjinSDK.CALLS.clear()
        SPConsentEngine.clearSession(false)
        // Idling the main looper runs any delivery still pending from the thread above; a count
        // still at 1 shows that event was dropped.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, events.size)

        // After clearSession the engine is not ready and the status falls back to PENDING. Client
        // id and locale answer 404, and the engine and bridge calls fail with their error codes.
        assertFalse(SPConsentEngine.isReady())
        assertEquals(SPConsentStatus.PENDING, engine.getConsentStatus("app-primary").data)
        assertEquals(404, engine.getClientId("app-primary").code)
        assertEquals(404, SPConsentEngine.getLocale("app-primary").code)
        assertEquals("1034", engine.getConsentType("app-primary").error)
        assertEquals("1032", engine.showConsentBanner(host.activity).error)
        // clearSession opts Tenjin out.
        assertTrue(TenjinSDK.CALLS.toString(), TenjinSDK.CALLS.contains("optOut"))
        assertEquals("2005", runBlocking { SPPlatformHandler.getConsentStatus(JSONObject("""{"applicationId":"app-primary"}""")) }.error)

        // Kept: the next session's Accept reaches the listener.
        host = Host.start()
        // The listener kept through clearSession(false) hears the new session's Accept, which
        // makes two events.
        acceptBanner(host) { events.size == 2 }

        // Removed: after clearSession(true) only a listener added afterwards hears the next Accept.
        SPConsentEngine.clearSession(true)
        val later = mutableListOf<SPDataMessage<SPConsentEvent>>()
        SPConsentEngine.addListener(2, listener("app-primary", later))
        host = Host.start()
        acceptBanner(host) { later.isNotEmpty() }
        // After clearSession(true) the first listener stays at two events, while the newly added
        // one hears the Accept.
        assertEquals(2, events.size)
    }

    @Test
    fun bridgeInitialisesAnswersAndEmitsTheEventJson() {
        // Initialises through the bridge with both ids, then starts the host; the plugin's records
        // are then cleared so only this test's calls remain.
        val init = runBlocking {
            SPPlatformHandler.initialiseSDK(
                RuntimeEnvironment.getApplication(),
                JSONObject("""{"applicationId":"app-primary","secondaryApplicationId":"app-secondary"}"""),
                ExamplePlugin.eventHandler
            )
        }
        assertEquals(200, init.code)
        val host = Host.start()
        ExamplePlugin.emitted.clear()
        ExamplePlugin.answers.clear()

        // An answer can arrive after ExamplePlugin.call returns, so call waits until answers grows
        // past its earlier size and returns the newest answer as JSON.
        fun call(method: String, payload: String): JSONObject {
            val before = ExamplePlugin.answers.size
            ExamplePlugin.call(host.activity, method, payload)
            assertTrue(host.settle(10000) { ExamplePlugin.answers.size > before })
            return JSONObject(ExamplePlugin.answers.last())
        }
        assertEquals("PENDING", call("getConsentStatus", """{"applicationId":"app-primary"}""").getString("data"))
        // A listener added through the bridge with eventCode 7 receives the Accept as one emitted
        // JSON whose event code is 7.
        assertEquals(200, call("addListener", """{"applicationId":"app-primary","eventCode":7}""").getInt("code"))
        assertEquals(200, call("displayConsentBanner", "{}").getInt("code"))
        host.tap("Accept all")
        assertTrue(host.settle(10000) { ExamplePlugin.emitted.isNotEmpty() })

        val emitted = JSONObject(ExamplePlugin.emitted.single())
        assertEquals(200, emitted.getInt("code"))
        val event = emitted.getJSONObject("data")
        assertEquals(7, event.getInt("code"))
        assertEquals("app-primary", event.getString("applicationId"))
        // The status goes from "PENDING" before the tap to "COLLECTED" after it.
        assertEquals("COLLECTED", call("getConsentStatus", """{"applicationId":"app-primary"}""").getString("data"))
    }

    @Test
    fun bridgeAnswersMalformedPayloadsAndCallsBeforeInitWithItsErrors() = runBlocking {
        val primary = JSONObject("""{"applicationId":"app-primary"}""")
        // Before initialisation the bridge answers 500 with error "2005", and a payload without
        // applicationId answers 400 with "2004".
        val beforeInit = SPPlatformHandler.getConsentStatus(primary)
        assertEquals(500, beforeInit.code)
        assertEquals("2005", beforeInit.error)
        val malformed = SPPlatformHandler.getConsentStatus(JSONObject("{}"))
        assertEquals(400, malformed.code)
        assertEquals("2004", malformed.error)
        assertEquals("2020", SPPlatformHandler.getPackage(primary).error)
        // An eventCode given as the string "7" is refused with "2025", while the number 7 is
        // accepted in the test above.
        assertEquals("2025", SPPlatformHandler.addListener(JSONObject("""{"applicationId":"app-primary","eventCode":"7"}"""))!!.error)

        val app = RuntimeEnvironment.getApplication()
        // A null payload gives "2001" and one without applicationId gives "2002"; neither
        // initialises the engine.
        assertEquals("2001", SPPlatformHandler.initialiseSDK(app, null, ExamplePlugin.eventHandler).error)
        assertEquals("2002", SPPlatformHandler.initialiseSDK(app, JSONObject("{}"), ExamplePlugin.eventHandler).error)
        assertFalse(SPConsentEngine.isReady())

        // An unknown log type and a payload keyed config instead of configs both give "2000".
        assertEquals("2000", SPPlatformHandler.setLogsConfig(JSONObject("""{"configs":[{"type":"verbose","enabled":"true"}]}""")).error)
        assertEquals("2000", SPPlatformHandler.setLogsConfig(JSONObject("""{"config":[]}""")).error)
        // The logger flag is static, so its value is saved and restored around the part that turns
        // info logs off.
        val infoLogs = SPLogger.INFO_LOGS_ENABLED
        try {
            assertEquals(200, SPPlatformHandler.setLogsConfig(JSONObject("""{"configs":[{"type":"info","enabled":"false"}]}""")).code)
            assertFalse(SPLogger.INFO_LOGS_ENABLED)
        } finally {
            SPLogger.INFO_LOGS_ENABLED = infoLogs
        }
    }
}
