/*
 * Fragment that shows configured HTML in a WebView and acts as the view half of a presenter pair.
 * onViewCreated reads the serialized config from the arguments set by newInstance, wires the
 * WebView clients, applies TV key handling, then attaches the presenter with a repository built
 * over that config. The presenter then calls back setBackgroundColor, setHtmlContent and openUrl.
 * onDestroyView detaches the presenter before the view goes away.
 */
package ai.beltelor.mobileconsent.ui.preference_center.webcontent

import ai.beltelor.mobileconsent.databinding.SpWebContentFragmentBinding
import ai.beltelor.mobileconsent.support.isTV
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.support.toDP
import ai.beltelor.mobileconsent.support.extensions.toColor

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

import androidx.fragment.app.Fragment

@SuppressLint("UseKtx")
internal class SPWebContentFragment : Fragment(), SPWebContentContract.View {

    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: SpWebContentFragmentBinding

    /**
     * Created once with the fragment, attached on every view creation and detached on each
     * onDestroyView.
     */
    private val presenter = SPWebContentPresenter()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SpWebContentFragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and up use the typed lookup; older levels use the deprecated untyped call with a
        // cast.
        val config = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("config", SPWebContentConfig::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("config") as SPWebContentConfig
        }

        binding.webView.webChromeClient = WebChromeClient()
        // Both clients are set before the presenter attaches, so they are in place before it can
        // push content.
        binding.webView.webViewClient = SetupViewsWebViewClient(this)
        applyTvFocus()

        // With no config the presenter is never attached and the WebView stays empty.
        config?.let { presenter.onAttach(this, SPWebContentRepository(it)) }
    }

    override fun setBackgroundColor(color: String) {
        binding.webView.setBackgroundColor(color.toColor())
    }

    override fun setHtmlContent(htmlContent: String) {
        binding.webView.loadDataWithBaseURL(
            null,
            htmlContent,
            "text/html; charset=UTF-8",
            "UTF-8",
            null
        )
    }

    override fun openUrl(url: String) = openUrl(context, url)

    override fun onDestroyView() {
        // Detached before super, while the binding still refers to the current views.
        presenter.onDetach()
        super.onDestroyView()
    }

    /**
     * Android TV: intercept D-pad DOWN/UP on the container before the WebView
     * consumes them, and scroll the WebView accordingly.
     * At the scroll boundary the event is passed through so focus can move on.
     */
    private fun applyTvFocus() {
        val ctx = context ?: return
        if (!isTV(ctx)) return

        val root = binding.root
        val wv = binding.webView

        // Block children from stealing focus; the container itself receives key events.
        root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        root.isFocusable = true
        root.isFocusableInTouchMode = false

        root.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            val direction = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> 1
                KeyEvent.KEYCODE_DPAD_UP   -> -1
                else -> return@setOnKeyListener false
            }
            // Example: DPAD_DOWN gives direction 1, so each press scrolls down by 40 converted
            // through toDP, until the view can no longer scroll.
            if (wv.canScrollVertically(direction)) {
                val dp = 40.toDP(wv.context)
                wv.scrollBy(0, direction * dp)
                true // consume – stay in this container
            } else {
                false // at boundary – let Android move focus
            }
        }
    }

    companion object {
        fun newInstance(config: SPWebContentConfig): SPWebContentFragment {
            val fragment = SPWebContentFragment()
            val args = Bundle()
            // Stored under the same key that onViewCreated reads back.
            args.putSerializable("config", config)
            fragment.arguments = args
            return fragment
        }
    }
}
