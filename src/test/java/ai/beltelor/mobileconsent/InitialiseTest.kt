/*
 * Tests engine initialisation against the ConsentServer that SdkTest starts before each test. The
 * success path goes through Host.start and then asks the engine about two application ids. The
 * failure paths call SPConsentEngine.initialise directly with bad ids, then check the returned
 * code and message and that isReady stays false. The last test sets a system property before
 * Host.start and removes it in finally.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.example.Host

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class InitialiseTest : SdkTest() {

    @Test
    fun initialiseFetchesBothApplicationsAndAnswersStateCalls() {
        val host = Host.start()
        assertEquals(200, host.example.initResult!!.code)
        val engine = SPConsentEngine.getInstance()
        // The expected values match the dynamic reply of ConsentServer, which issues client ids as
        // "client-" plus a running count and sets location to "DE".
        for (appId in listOf("app-primary", "app-secondary")) {
            val clientId = engine.getClientId(appId)
            assertEquals(200, clientId.code)
            assertTrue(clientId.data!!.startsWith("client-"))
            assertEquals(SPConsentStatus.PENDING, engine.getConsentStatus(appId).data)
            assertEquals("DE", SPConsentEngine.getLocale(appId).data)
            // No consent has been posted for either application yet, and the test expects 404 from
            // the collected-info call.
            assertEquals(404, engine.getCollectedConsentInfo(appId).code)
        }
    }

    @Test
    fun blankIdsAnswer401() = runBlocking {
        val result = SPConsentEngine.initialise(RuntimeEnvironment.getApplication(), SPAuthKey("", ""))
        assertEquals(401, result.code)
        assertFalse(SPConsentEngine.isReady())
    }

    @Test
    fun unknownApplicationIdAnswersTheServersError() = runBlocking {
        // ConsentServer answers an unknown application id with 404 and the message "Unknown
        // application id <id>". The test expects the engine's result to carry code 500 with that
        // text in msg.
        val result = SPConsentEngine.initialise(RuntimeEnvironment.getApplication(), SPAuthKey("no-such-app"))
        assertEquals(500, result.code)
        assertTrue(result.msg, result.msg.contains("Unknown application id no-such-app"))
        assertFalse(SPConsentEngine.isReady())
    }

    @Test
    fun unknownSecondaryIdIsStoredAndReturnedByTheNextCall() {
        // The property is set before Host.start so that "no-such-app" becomes the secondary id.
        // Init is still expected to answer 200, and the server's unknown-id message is expected
        // later, from showSecondaryBanner.
        System.setProperty("example.secondaryApplicationId", "no-such-app")
        try {
            val host = Host.start()
            assertEquals(200, host.example.initResult!!.code)
            val result = SPConsentEngine.getInstance().showSecondaryBanner(host.activity)
            assertTrue(result.msg, result.msg.contains("Unknown application id no-such-app"))
        } finally {
            // Cleared in finally so a failed assertion cannot leave the secondary id overridden
            // for later tests in the same JVM.
            System.clearProperty("example.secondaryApplicationId")
        }
    }
}
