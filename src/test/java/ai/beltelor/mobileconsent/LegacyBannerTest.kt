/*
 * Drives the example app's legacy banner through Host taps and checks the consent bodies that
 * ConsentServer records. showLegacyBanner starts the host, taps "Legacy banner" and waits up to
 * five seconds for "Accept all". Each test then acts on that banner and reads what was posted
 * through server.consents. The last test instead calls the deprecated ConsentBanner.showSecondary
 * while the secondary application id property is blank.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.example.ExampleActivity
import ai.beltelor.mobileconsent.example.Host
import ai.beltelor.mobileconsent.ui.ConsentBanner
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LegacyBannerTest : SdkTest() {

    private fun showLegacyBanner(): Host {
        val host = Host.start()
        host.tap("Legacy banner")
        // The current texts are passed as the assertion message, so a timeout shows what was on
        // screen.
        assertTrue(host.texts().toString(), host.settle(5000) { "Accept all" in host.texts() })
        return host
    }

    @Test
    fun showsAndAcceptPostsEveryCategoryEnabled() {
        val host = showLegacyBanner()
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Decline all", "Customize")))
        // The banner body is expected among the texts with a "[web]" prefix, so it is matched by
        // prefix and substring rather than by full text.
        assertTrue(host.texts().toString(), host.texts().any { it.startsWith("[web]") && "We use SDKs" in it })
        host.tap("Accept all")
        // Waits both for the posted consent and for the banner to close, so the checks below run
        // only after the whole accept flow has finished.
        assertTrue(host.settle(5000) { server.consents("app-primary").isNotEmpty() && "Accept all" !in host.texts() })
        // single() also fails if Accept posted more than one consent body.
        val categories = server.consents("app-primary").single().getAsJsonArray("AllConsents").map { it.asJsonObject }
        assertEquals(setOf("Advertising", "Analytics", "Essential"), categories.map { it.get("MobileComplianceCategory").asString }.toSet())
        // Accept all must give "All" for every category, Essential included, and enable each of
        // its packages.
        for (category in categories) {
            assertEquals(category.toString(), "All", category.get("ConsentGiven").asString)
            assertTrue(category.toString(), category.getAsJsonArray("MobilePackageConsents").all { it.asJsonObject.get("IsEnabled").asBoolean })
        }
        assertEquals(SPConsentStatus.COLLECTED, SPConsentEngine.getInstance().getConsentStatus("app-primary").data)
    }

    @Test
    fun customizeOpensThePreferenceCenterWhoseSaveClosesTheBanner() {
        val host = showLegacyBanner()
        host.tap("Customize")
        assertTrue(host.texts().toString(), host.settle(5000) { host.activity is SPBravoVel && "Save" in host.texts() })
        host.tap("Save")
        assertTrue(host.texts().toString(), host.settle(5000) { host.activity is ExampleActivity && "Legacy banner" in host.texts() })
        // Saving from the preference center opened over the legacy banner posts exactly one
        // consent body.
        assertEquals(1, server.consents("app-primary").size)
    }

    @Test
    fun showSecondaryWithoutSecondaryIdAnswers400() {
        // The property is set to an empty string rather than left unset. With it, showSecondary is
        // expected to answer 400.
        System.setProperty("example.secondaryApplicationId", "")
        try {
            val host = Host.start()
            @Suppress("DEPRECATION")
            assertEquals(400, ConsentBanner.showSecondary(host.activity).code)
        } finally {
            System.clearProperty("example.secondaryApplicationId")
        }
    }
}
