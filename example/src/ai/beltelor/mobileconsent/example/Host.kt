package ai.beltelor.mobileconsent.example

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngine

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.File

/**
 * Plays the person in front of the example app under Robolectric: finds views by their visible text,
 * taps them, follows the activities the SDK starts, and reads or saves what the top window shows.
 */
class Host private constructor(val example: ExampleActivity) {

    private val activities = mutableListOf<Activity>(example)
    val browserIntents = mutableListOf<Intent>()

    val activity: Activity get() = activities.last()

    /** The dialog on top if one is showing over the top activity, else the top activity's window. */
    fun topRoot(): View {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        return if (dialog != null && dialog.isShowing && ownerOf(dialog.context) == activity) dialog.window!!.decorView.rootView
        else activity.window.decorView
    }

    private fun ownerOf(context: Context): Context = if (context is ContextWrapper && context !is Activity) ownerOf(context.baseContext) else context

    /** Lets the main looper and the SDK's background work run until [done] holds or the time is up. */
    fun settle(millis: Long = 3000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            followStartedActivities()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    private fun followStartedActivities() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            val component = intent.component
            if (component == null) {
                browserIntents += intent
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            activities += Robolectric.buildActivity(type, intent).setup().get()
        }
        while (activities.size > 1 && activities.last().isFinishing) activities.removeAt(activities.size - 1)
    }

    /** Taps the view that shows [text] (or the first clickable view around it). */
    fun tap(text: String) {
        val view = find(topRoot()) { it is TextView && it.isShown && it.text.toString().trim() == text }
            ?: error("Nothing shows \"$text\"; visible: ${texts()}")
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        (if (target.isClickable) target else view).performClick()
        settle(1500)
    }

    /** The input (EditText or Spinner) nearest the label showing [label]. */
    fun field(label: String): View {
        var scope: View = find(topRoot()) { it is TextView && it !is EditText && it.isShown && it.text.toString().trim() == label }
            ?: error("No label \"$label\"; visible: ${texts()}")
        while (true) {
            find(scope) { it is EditText || it is Spinner }?.let { return it }
            scope = scope.parent as? View ?: error("No input near \"$label\"")
        }
    }

    /** Types [value] into the EditText nearest [label], or selects the item [value] of the Spinner there. */
    fun type(label: String, value: String) {
        when (val input = field(label)) {
            is EditText -> input.setText(value)
            is Spinner -> input.setSelection((0 until input.count).first { input.adapter.getItem(it).toString() == value })
        }
        settle(500)
    }

    /**
     * Taps a link to [url] in [webView], handing it to the page's WebViewClient as the WebView
     * would; returns the client's answer.
     */
    fun tapLink(webView: WebView, url: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    fun findAll(root: View, test: (View) -> Boolean): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (test(v)) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    /** The texts the top window shows, web content as its HTML loaded into the WebView. */
    fun texts(): List<String> = findAll(topRoot()) { it.isShown && (it is TextView || it is WebView) }.mapNotNull {
        when (it) {
            is TextView -> it.text.toString().trim().takeIf { t -> t.isNotEmpty() }
            is WebView -> (shadowOf(it).lastLoadDataWithBaseURL?.data ?: shadowOf(it).lastLoadData?.data)?.let { html -> "[web] " + html.replace(Regex("<style.*?</style>|<script.*?</script>", RegexOption.DOT_MATCHES_ALL), "").replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim() }
                ?: shadowOf(it).lastLoadedUrl?.let { url -> "[web] $url" }
            else -> null
        }
    }

    fun savePng(file: File) {
        val root = topRoot()
        // The looper's clock stands still between steps, so state animations (e.g. a radio button
        // being unchecked) are shown at their end state.
        root.jumpDrawablesToCurrentState()
        val width = root.width.coerceAtLeast(1)
        val height = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** Starts the example app and waits for its initialise to answer. */
        fun start(): Host {
            val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
            val host = Host(activity)
            check(host.settle(20000) { activity.initResult != null }) { "initialise did not answer" }
            return host
        }

        fun reset() {
            SPConsentEngine.clearSession(true)
        }
    }
}
