/*
 * Fills and sends the data-request forms in the preference center. It checks the body the test
 * server receives, the thank-you toast and the clearing after success, the required-field marks,
 * and refusals that post nothing. openV1 reaches the v1 form through the Preference center button,
 * and openV2 reaches the v2 form through showBravoVel for app-secondary. Each waits for a known
 * label and throws through check if it never appears, so a test fails before typing into a form
 * that did not open. text reads an EditText's content by its label.
 */
package ai.beltelor.mobileconsent

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.example.Host

import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The preference center's data-request tab: the v1 form (app-primary) and the v2 form (app-secondary). */
class DataRequestTest : SdkTest() {

    private fun openV1(): Host {
        val host = Host.start()
        host.tap("Preference center")
        check(host.settle(5000) { host.texts().contains("Data request") })
        host.tap("Data request")
        check(host.settle(3000) { host.texts().contains("Ask about your data") })
        return host
    }

    private fun openV2(): Host {
        val host = Host.start()
        SPConsentEngine.getInstance().showBravoVel(host.activity, "app-secondary")
        check(host.settle(5000) { host.texts().contains("Your data") })
        host.tap("Your data")
        check(host.settle(3000) { host.texts().contains("Full name") })
        return host
    }

    private fun Host.text(label: String) = (field(label) as EditText).text.toString()

    @Test
    fun v1FormPostsItsFieldsAndChosenTypeThenThanksAndClears() {
        val host = openV1()
        // The message box's height is saved so the test can show that clearing the form leaves it
        // unchanged.
        val messageHeight = host.field("Message").layoutParams.height
        // Tapping the contact address sends a mailto intent.
        host.tap("dpo@example.com")
        assertEquals("mailto:dpo@example.com", host.browserIntents.single().data.toString())
        host.type("Name", "Ada Lovelace")
        host.type("E-mail", "ada@example.com")
        host.type("Phone", "+44 20 7946 0000")
        host.type("Address", "12 St James's Square")
        host.type("Message", "Please delete everything.")
        // Choosing "Delete my data" is sent as the Type "Data deletion".
        host.tap("Delete my data")
        host.tap("Send request")
        assertTrue(host.settle(5000) { server.dataRequests("app-primary").isNotEmpty() })
        val body = server.dataRequests("app-primary").single()
        assertEquals("Ada Lovelace", body["Name"].asString)
        assertEquals("ada@example.com", body["Email"].asString)
        assertEquals("+44 20 7946 0000", body["Phone"].asString)
        assertEquals("12 St James's Square", body["Address"].asString)
        assertEquals("Please delete everything.", body["Message"].asString)
        assertEquals("Data deletion", body["Type"].asString)
        assertTrue(host.settle(3000) { ShadowToast.getTextOfLatestToast() == "Thank you, your request was sent." })
        // After the thank-you toast the fields are empty.
        assertEquals("", host.text("Name"))
        assertEquals("", host.text("Message"))
        assertEquals(messageHeight, host.field("Message").layoutParams.height)
    }

    @Test
    fun v1RequiredFieldsAreMarkedAndAMissingOneIsRefusedKeepingTheInput() {
        val host = openV1()
        val texts = host.texts()
        // A "*" follows each required label, here Name and E-mail, and the optional ones have
        // none.
        assertEquals(listOf("Name", "*", "E-mail", "*", "Phone", "Address", "Message"),
            texts.subList(texts.indexOf("Name"), texts.indexOf("Message") + 1))
        host.type("Name", "Ada Lovelace")
        host.tap("Send request")
        // With E-mail missing, the send is refused with a toast, the server gets nothing, and the
        // typed name stays.
        assertTrue(host.settle(5000) { ShadowToast.getTextOfLatestToast()?.contains("Email is required") == true })
        assertTrue(server.dataRequests("app-primary").isEmpty())
        assertEquals("Ada Lovelace", host.text("Name"))
    }

    @Test
    fun v2FormPostsRequestTypeAndEachControlInControlsThenClears() {
        val host = openV2()
        // The request type is typed as the option's text and posted as "RequestTypeDeletion",
        // together with the form's DsarId.
        host.type("Request type", "Delete my data")
        host.type("Full name", "Ada Lovelace")
        host.type("Country", "France")
        host.tap("Crash reports")
        host.tap("Post")
        host.tap("Submit")
        assertTrue(host.settle(5000) { server.dataRequests("app-secondary").isNotEmpty() })
        val body = server.dataRequests("app-secondary").single()
        assertEquals("dsar-secondary-1", body["DsarId"].asString)
        assertEquals("RequestTypeDeletion", body["Type"].asString)
        // Every other control is posted under its label inside Controls, and a tapped option is
        // posted by its text, such as "Crash reports" for Topics.
        val controls = body.getAsJsonObject("Controls")
        assertEquals("Ada Lovelace", controls["Full name"].asString)
        assertEquals("France", controls["Country"].asString)
        assertEquals("Crash reports", controls["Topics"].asString)
        assertEquals("Post", controls["Reply by"].asString)
        assertTrue(host.settle(3000) { ShadowToast.getTextOfLatestToast() == "Thank you, your request was sent." })
        assertEquals("", host.text("Full name"))
    }

    @Test
    fun v2ServerErrorShows() {
        val host = openV2()
        // Only the E-mail option is tapped and Full name stays empty, so the submission ends in a
        // toast naming the missing field and the server records nothing.
        host.tap("E-mail")
        host.tap("Submit")
        assertTrue(host.settle(5000) { ShadowToast.getTextOfLatestToast()?.contains("Full name is required") == true })
        assertTrue(server.dataRequests("app-secondary").isEmpty())
    }
}
