package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.stubserver.ConsentServer

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each test runs against a fresh stub consent server, and leaves no engine or stored consent behind. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {

    lateinit var server: ConsentServer

    @Before
    fun startServer() {
        server = ConsentServer.start(0)
        System.setProperty("mobileconsent.baseUrl", server.baseUrl())
    }

    @After
    fun clearSession() {
        SPConsentEngine.clearSession(true)
        server.stop()
    }
}
