/*
 * Opens the consent banners of the example host and checks several things: what they render, where
 * a message link goes, and what Accept all, Decline all and the secondary banner's checked
 * categories post to the test server, store in the engine and report to listeners. lastPosted
 * turns the last consent the server recorded for an app into a map from each category to its
 * ConsentGiven value, such as "All" or "None". It takes the last entry, so each test waits for a
 * post before reading it. label looks up a visible TextView by its exact text and yields null when
 * none matches.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType
import ai.beltelor.mobileconsent.example.Host
import ai.beltelor.mobileconsent.listeners.SPConsentEventListener

import android.content.pm.PackageManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BannerTest : SdkTest() {

    /** ConsentGiven of each category in the last consent the server recorded for [appId]. */
    private fun lastPosted(appId: String): Map<String, String> {
        return server.consents(appId).last().getAsJsonArray("AllConsents").map { it.asJsonObject }.associate {
            it.get("MobileComplianceCategory").asString to it.get("ConsentGiven").asString
        }
    }

    /**
     * isShown skips views that exist but are hidden, so a label left in a hidden layout is not
     * found.
     */
    private fun label(host: Host, text: String) =
        host.find(host.topRoot()) { it is TextView && it.isShown && it.text.toString() == text } as TextView?

    @Test
    fun bannerShowsTemplateAndAcceptPostsStoresAndFiresTheEvent() {
        val host = Host.start()
        val events = mutableListOf<SPDataMessage<SPConsentEvent>>()
        // The same Accept is watched two ways, through a listener registered under id 1 and
        // through LiveData under id 2, so both delivery paths are checked.
        SPConsentEngine.addListener(1, object : SPConsentEventListener {
            override val applicationId = "app-primary"
            override fun onConsentAction(data: SPDataMessage<SPConsentEvent>) { events += data }
        })
        val observed = mutableListOf<SPDataMessage<SPConsentEvent>>()
        SPConsentEngine.getConsentEventsData(2).observeForever { observed += it }
        host.tap("Show banner")

        // The banner's texts in view order, from the message to the footer.
        assertEquals(
            listOf("[web] We use SDKs for analytics and advertising. Choose what you allow.",
                "Accept all", "Decline all", "Customize", "Crafted by", "vendor.example"),
            host.texts()
        )
        // toInt turns each unsigned hex literal into the signed ARGB Int that currentTextColor
        // returns.
        assertEquals(0xFFFFFFFF.toInt(), label(host, "Accept all")!!.currentTextColor)
        assertEquals(0xFF0055FF.toInt(), label(host, "Decline all")!!.currentTextColor)
        // The logo is downloaded from the server and drawn from its SVG
        assertTrue(host.settle { (host.find(host.topRoot()) { it.id == R.id.svgImageView } as ImageView).drawable != null })

        // A link in the message goes to the browser
        val webView = host.find(host.topRoot()) { it is WebView } as WebView
        // Tapping the link must record exactly one browser intent carrying its URL.
        host.tapLink(webView, "https://example.com/privacy")
        host.settle(200)
        assertEquals("https://example.com/privacy", host.browserIntents.single().data.toString())

        host.tap("Accept all")
        // Both lists must fill before the assertions run, since the events arrive after the tap
        // returns.
        assertTrue(host.settle { events.isNotEmpty() && observed.isNotEmpty() })

        // Accept all sends "All" for each of the three categories, and the engine then reports
        // three collected entries.
        assertEquals(mapOf("Advertising" to "All", "Analytics" to "All", "Essential" to "All"), lastPosted("app-primary"))
        val engine = SPConsentEngine.getInstance()
        assertEquals(SPConsentStatus.COLLECTED, engine.getConsentStatus("app-primary").data)
        assertTrue(engine.getLastConsentedAt("app-primary").data!! > 0)
        assertEquals(3, engine.getCollectedConsentInfo("app-primary").data!!.size)
        assertEquals(SPUserConsentActionType.ACCEPT, events.single().data!!.type)
        assertEquals("app-primary", observed.single().data!!.applicationId)
        // The banner dialog is closed once the choice is made.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun declinePostsEveryNonEssentialCategoryOff() {
        val host = Host.start()
        host.tap("Show banner")
        host.tap("Decline all")
        assertTrue(host.settle { server.consents("app-primary").isNotEmpty() })

        assertEquals(mapOf("Advertising" to "None", "Analytics" to "None", "Essential" to "All"), lastPosted("app-primary"))
        assertTrue(host.settle { SPConsentEngine.getInstance().getConsentStatus("app-primary").data == SPConsentStatus.COLLECTED })
        val info = SPConsentEngine.getInstance().getCollectedConsentInfo("app-primary").data!!
        assertTrue(info.filter { it.category?.name != "Essential" }.all { data -> data.subConsents.none { it.isEnabled } })
    }

    @Test
    fun advancedSecondaryBannerPostsTheCheckedCategoriesAndRelabelsAccept() {
        val host = Host.start()
        host.tap("Show secondary banner")
        assertEquals("ConsentBannerMiddleDialog", ShadowDialog.getLatestDialog().javaClass.simpleName)
        assertTrue(host.texts().containsAll(listOf("Essential", "Analytics", "Allow", "Reject", "Options")))

        host.tap("Analytics")
        assertTrue(label(host, "Save my choice") != null)
        host.tap("Analytics")
        assertTrue(label(host, "Allow") != null)
        // The third tap leaves Analytics checked, so the save posts it as "All".
        host.tap("Analytics")
        host.tap("Save my choice")
        assertTrue(host.settle { server.consents("app-secondary").isNotEmpty() })

        assertEquals(mapOf("Analytics" to "All", "Essential" to "All"), lastPosted("app-secondary"))
        // Only app-secondary receives a post; app-primary's list stays empty.
        assertTrue(server.consents("app-primary").isEmpty())
    }

    @Test
    fun advancedBannerAcceptWithNothingCheckedPostsOnlyEssentials() {
        val host = Host.start()
        host.tap("Show secondary banner")
        host.tap("Allow")
        assertTrue(host.settle { server.consents("app-secondary").isNotEmpty() })

        assertEquals(mapOf("Analytics" to "None", "Essential" to "All"), lastPosted("app-secondary"))
    }

    @Test
    fun secondaryBannerWithoutSecondaryIdAnswers400() {
        // An empty secondary id makes showSecondaryBanner answer 400 without opening any dialog;
        // the finally block clears the property so later hosts read their usual id.
        System.setProperty("example.secondaryApplicationId", "")
        try {
            val host = Host.start()
            assertEquals(400, SPConsentEngine.getInstance().showSecondaryBanner(host.activity).code)
            assertTrue(ShadowDialog.getLatestDialog() == null)
        } finally {
            System.clearProperty("example.secondaryApplicationId")
        }
    }

    @Test
    fun televisionGetsTheTvLayout() {
        val host = Host.start()
        // FEATURE_LEANBACK marks the device as a television before the banner is built.
        shadowOf(host.activity.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        host.tap("Show banner")

        val container = host.find(host.topRoot()) { it.id == R.id.wvContentContainer }!!
        // NestedScrollView is itself a FrameLayout, so both checks are needed to tell the TV
        // container from the scrolling one.
        assertTrue(container is FrameLayout && container !is NestedScrollView)
        assertTrue(host.texts().contains("Accept all"))
    }
}
