/*
 * Exercises the preference center screen (SPBravoVel) opened from the example app, against the
 * categories and packages served for app-primary. openFromEngine taps "Preference center" and
 * waits for Save to show. rowView and click find a visible TextView by its exact text, climb to
 * the row that holds the wanted id, and click that view. Saves, declines, cancels and back presses
 * are checked through several results: the consent bodies ConsentServer records, the engine's
 * consent status and listener events, and the shown texts, toasts and browser intents.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.example.Host
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener
import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.gson.JsonObject

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PreferenceCenterTest : SdkTest() {

    private val appId = "app-primary"

    private fun openFromEngine(): Host {
        val host = Host.start()
        host.tap("Preference center")
        assertTrue(host.texts().toString(), host.settle(5000) { host.activity is SPBravoVel && "Save" in host.texts() })
        return host
    }

    /** The view with [id] in the list row (category card or package row) that shows [name]. */
    private fun Host.rowView(name: String, id: Int): View {
        // The !! fails the test at once if no visible TextView has exactly this text.
        var row = find(topRoot()) { it is TextView && it.isShown && it.text.toString() == name }!!
        // Climbs from the label until an ancestor contains a view with id, so the label and its
        // switch or arrow must share a row. If no ancestor holds it, the cast fails at the top of
        // the view tree.
        while (row.findViewById<View>(id) == null) row = row.parent as View
        return row.findViewById<View>(id)!!
    }

    private fun Host.click(name: String, id: Int) {
        rowView(name, id).performClick()
        // Waits 300 ms after each click before the next lookup, because package rows appear only
        // after an expand click.
        settle(300)
    }

    /**
     * Picks the AllConsents entry whose MobileComplianceCategory equals type. first() throws if
     * the posted body has no such category.
     */
    private fun JsonObject.category(type: String): JsonObject =
        getAsJsonArray("AllConsents").map { it.asJsonObject }.first { it.get("MobileComplianceCategory").asString == type }

    /**
     * Maps PackageId to IsEnabled for one category. A duplicate PackageId would keep the last
     * value.
     */
    private fun JsonObject.packages(): Map<String, Boolean> =
        getAsJsonArray("MobilePackageConsents").associate { it.asJsonObject.get("PackageId").asString to it.asJsonObject.get("IsEnabled").asBoolean }

    @Test
    fun opensFromTheEngineWithTheTemplatesTabsAndSavePostsTheChosenPackages() {
        val host = openFromEngine()
        // The first five texts are expected to be the tab labels, in this order.
        assertEquals(
            listOf("Settings", "Cookie declaration", "Privacy policy", "Data request", "Your privacy choices"),
            host.texts().take(5)
        )
        // The number in each label is the category's package count. For example, Advertising (4)
        // holds airbridge, google_ads, singular and tenjin.
        assertTrue(host.texts().containsAll(listOf("Advertising (4)", "Analytics (1)", "Essential (1)", "Decline all", "Cancel")))

        // The category switch turns all its packages on; one of them is turned off again.
        host.click("Advertising (4)", R.id.sbEnableCategory)
        // Expanding the card makes its package rows visible, so rowView can find "Singular" next.
        host.click("Advertising (4)", R.id.vExpandCollapseCategory)
        // Turning Singular off leaves three of the four Advertising packages on, and the test
        // expects ConsentGiven "Partial" for that mix.
        host.click("Singular", R.id.sbServices)
        host.tap("Save")

        // Waits until the post has arrived and the screen has closed.
        assertTrue(host.settle(5000) { server.consents(appId).isNotEmpty() && host.activity !is SPBravoVel })
        val posted = server.consents(appId).single()
        assertEquals("Partial", posted.category("Advertising").get("ConsentGiven").asString)
        assertEquals(
            mapOf("airbridge" to true, "google_ads" to true, "singular" to false, "tenjin" to true),
            posted.category("Advertising").packages()
        )
        // Analytics was never touched, so its one package is expected off, while Essential is
        // expected "All" without any click.
        assertEquals(mapOf("firebase_analytics" to false), posted.category("Analytics").packages())
        assertEquals("All", posted.category("Essential").get("ConsentGiven").asString)
        assertEquals(SPConsentStatus.COLLECTED, SPConsentEngine.getInstance().getConsentStatus(appId).data)
    }

    @Test
    fun essentialIsFixedAndPackageDetailsExpandWithAPolicyLink() {
        val host = openFromEngine()
        // Essential's switch is expected on and disabled, so the user cannot turn it off.
        val essential = host.rowView("Essential (1)", R.id.sbEnableCategory) as SwitchCompat
        assertTrue(essential.isChecked)
        assertFalse(essential.isEnabled)

        host.click("Essential (1)", R.id.vExpandCollapseCategory)
        assertTrue(host.texts().containsAll(listOf("Needed for the app to work.", "App core", "Always active")))
        // The package description stays hidden until its row is tapped.
        assertFalse("Keeps the app working and remembers your consent choices." in host.texts())

        host.click("App core", R.id.pluginNameArea)
        assertTrue(host.texts().containsAll(listOf("Keeps the app working and remembers your consent choices.", "Example Apps Ltd.")))
        // Tapping the policy link is expected to produce exactly one browser intent carrying that
        // URL.
        host.tap("https://example.com/privacy")
        assertEquals(listOf("https://example.com/privacy"), host.browserIntents.map { it.dataString })
    }

    @Test
    fun aSaveTheServerDoesNotTakeEndsTheLoadingAndShowsTheErrorOnTheOpenScreen() {
        val host = openFromEngine()
        // Stopping the server makes the save request fail. The test then expects a toast, Save
        // shown again and the screen still open.
        server.stop()
        host.tap("Save")
        assertTrue(host.settle(5000) { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(host.settle(1000) { "Save" in host.texts() })
        assertTrue(host.activity is SPBravoVel)
    }

    @Test
    fun anIntroductionLinkThatNoAppOpensLeavesTheScreenOpen() {
        val host = openFromEngine()
        // With checkActivities(true), Robolectric fails startActivity for an intent that no
        // activity handles. The mailto tap must still report true and leave the screen open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val introduction = host.find(host.topRoot()) { it is WebView && it.isShown } as WebView
        assertTrue(host.tapLink(introduction, "mailto:dpo@example.com"))
        assertTrue(host.activity is SPBravoVel)
    }

    @Test
    fun declineAllPostsEverythingOffButTheEssentialOnes() {
        val host = openFromEngine()
        // Advertising is switched on first, so the test shows that Decline all overrides an
        // earlier choice.
        host.click("Advertising (4)", R.id.sbEnableCategory)
        host.tap("Decline all")

        assertTrue(host.settle(5000) { server.consents(appId).isNotEmpty() && host.activity !is SPBravoVel })
        val posted = server.consents(appId).single()
        for (type in listOf("Advertising", "Analytics")) {
            assertEquals("None", posted.category(type).get("ConsentGiven").asString)
            // Every non-essential package is expected off, while Essential keeps app_core on.
            assertTrue(posted.category(type).packages().values.none { it })
        }
        assertEquals(mapOf("app_core" to true), posted.category("Essential").packages())
        assertEquals(SPConsentStatus.COLLECTED, SPConsentEngine.getInstance().getConsentStatus(appId).data)
    }

    @Test
    fun cancelAndBackFireTheCloseEventAndClose() {
        val events = mutableListOf<SPDataMessage<SPConsentEvent>>()
        // Registered before the screen opens, so the events from both closes land in events.
        SPConsentEngine.addListener(7, object : SPConsentEventListener {
            override val applicationId = appId
            override fun onConsentAction(data: SPDataMessage<SPConsentEvent>) { events += data }
        })
        val host = openFromEngine()
        host.tap("Cancel")
        assertTrue(host.settle(3000) { events.size == 1 && host.activity !is SPBravoVel })

        host.tap("Preference center")
        assertTrue(host.settle(5000) { host.activity is SPBravoVel && "Save" in host.texts() })
        @Suppress("DEPRECATION")
        host.activity.onBackPressed()
        assertTrue(host.settle(3000) { events.size == 2 && host.activity !is SPBravoVel })

        // Neither close saves anything: each event keeps status PENDING, and the server holds no
        // consent for app-primary.
        for (event in events) {
            assertEquals(499, event.code)
            assertEquals(SPUserConsentActionType.CUSTOMIZE, event.data!!.type)
            assertEquals(SPConsentStatus.PENDING, event.data!!.consentStatus)
        }
        assertTrue(server.consents(appId).isEmpty())
    }

    @Test
    fun privacyTabShowsTheTemplatesHtmlInItsColoursAndTheUrlOnlyCookieTabOpensTheBrowser() {
        val host = openFromEngine()
        host.tap("Privacy policy")
        assertTrue(host.texts().contains("[web] Privacy policy We process only the data you allow."))
        assertFalse("Save" in host.texts())
        // The HTML loaded into the visible WebView is expected to carry the template's text and
        // link colours as rgba CSS rules.
        val html = shadowOf(host.find(host.topRoot()) { it is WebView && it.isShown } as WebView).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("body { color: rgba(17,17,17,1.0);}") && html.contains("a { color: rgba(0,85,255,1.0);}"))

        // The cookie declaration tab has only a URL. Tapping it is expected to open the browser
        // and leave the privacy policy content on screen.
        host.tap("Cookie declaration")
        assertEquals(listOf("https://example.com/cookie-declaration"), host.browserIntents.map { it.dataString })
        assertTrue(host.texts().contains("[web] Privacy policy We process only the data you allow."))
    }

    @Test
    fun customizeOnTheBannerOpensItAndTheBannerClosesOnlyWhenConsentIsCollectedThere() {
        val host = Host.start()
        host.tap("Show banner")
        // Customize on the main banner opens the preference center over it.
        host.tap("Customize")
        assertTrue(host.settle(5000) { host.activity is SPBravoVel && "Save" in host.texts() })
        host.tap("Cancel")
        assertTrue(host.settle(3000) { host.activity !is SPBravoVel })
        // After Cancel the banner must still be showing, since nothing was collected.
        assertTrue(host.texts().contains("Customize"))

        host.tap("Customize")
        assertTrue(host.settle(5000) { host.activity is SPBravoVel && "Save" in host.texts() })
        host.tap("Save")
        // After Save the banner is expected to be gone along with the preference center, with
        // exactly one consent posted.
        assertTrue(host.settle(5000) { host.activity !is SPBravoVel && "Customize" !in host.texts() })
        assertEquals(1, server.consents(appId).size)
    }
}
