/*
 * Builds a one-screen host: a status line, then one button per public SDK call, while initialise
 * runs in a coroutine. A button shows the code and message its call returns, or -1 and the
 * exception text if the call throws. initResult stays null until initialise answers, and
 * Host.start waits on exactly that change.
 */
package ai.beltelor.mobileconsent.example

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine
import ai.beltelor.mobileconsent.data.dto.SPAirbridgeConfig
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.dto.SPSingularConfig
import ai.beltelor.mobileconsent.data.dto.SPTenjinConfig
import ai.beltelor.mobileconsent.ui.ConsentBanner

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

/**
 * The host app's part: initialises the SDK with an SPAuthKey whose ids come from the settings
 * example.applicationId / example.secondaryApplicationId, and offers the SDK's public calls as buttons.
 */
class ExampleActivity : AppCompatActivity() {

    /**
     * When the system property is unset, the default "app-primary" is used.
     */
    val applicationId: String = System.getProperty("example.applicationId", "app-primary")
    /**
     * An unset property gives "app-secondary"; a blank one gives null, so SPAuthKey gets no
     * secondary id and the secondary preference center is opened with "".
     */
    val secondaryApplicationId: String? = System.getProperty("example.secondaryApplicationId", "app-secondary")
        .takeIf { it.isNotBlank() }

    /**
     * Assigned first thing in onCreate, before any button or the init coroutine can write to it.
     */
    lateinit var status: TextView
    /**
     * Null until initialise returns; polled from outside to know that init is done.
     */
    var initResult: SPMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate and before any view is created; the Material buttons
        // need a MaterialComponents theme.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        status = TextView(this).apply { text = "Initialising…" }
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(status)
        button(layout, "Show banner") { SPConsentEngine.getInstance().showConsentBanner(this) }
        button(layout, "Show secondary banner") { SPConsentEngine.getInstance().showSecondaryBanner(this) }
        button(layout, "Preference center") { SPConsentEngine.getInstance().showBravoVel(this, applicationId) }
        button(layout, "Secondary preference center") { SPConsentEngine.getInstance().showBravoVel(this, secondaryApplicationId ?: "") }
        button(layout, "Legacy banner") { @Suppress("DEPRECATION") ConsentBanner.show(this) }
        // clearSession's own result is not shown; the button always reports
        // SPMessage.ACKNOWLEDGEMENT unless the call throws.
        button(layout, "Clear session") { SPConsentEngine.clearSession(); SPMessage.ACKNOWLEDGEMENT }
        setContentView(layout)

        val key = SPAuthKey(
            applicationId, secondaryApplicationId,
            listOf(
                SPSingularConfig("example-singular-key", "example-singular-secret"),
                SPTenjinConfig("example-tenjin-key"),
                SPAirbridgeConfig("example-app", "example-airbridge-token")
            )
        )
        // initialise suspends, so it runs in lifecycleScope: it is cancelled if the activity is
        // destroyed, and it resumes on the main thread, where writing to status is allowed.
        lifecycleScope.launch {
            val result = SPConsentEngine.initialise(applicationContext, key)
            initResult = result
            status.text = "initialise: ${result.code} ${result.msg}"
        }
    }

    private fun button(layout: LinearLayout, label: String, call: () -> SPMessage) {
        layout.addView(Button(this).apply {
            text = label
            setOnClickListener {
                // A thrown exception becomes code -1 and its message, or its toString() when the
                // message is null, so a failing call never escapes the click listener.
                val result = runCatching(call).getOrElse { SPMessage(-1, it.message ?: it.toString()) }
                status.text = "$label: ${result.code} ${result.msg}"
            }
        })
    }
}
