/*
 * Shows the preference-center settings page from one SPBravoVelApiResponse: a heading, an HTML
 * introduction in a WebView and a list of categories. newInstance stores an SPSettingsFragmentArgs
 * in the arguments bundle under "data". onViewCreated reads it back and passes its prefRes to
 * bindData, which fills the views. If the arguments or that key are absent, nothing is bound and
 * the inflated layout stays empty. The WebView page is built as a string with inline CSS from the
 * template colors, and taps on its links are handed to other apps.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import app.consent.preferences.CategoryAdapter
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpSettingsFragmentBinding
import ai.beltelor.mobileconsent.support.extensions.hexToRgba
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

class SPSettingsFragment : Fragment() {

    /**
     * Returns the binding root typed as NestedScrollView; the binding is not kept in a field, so
     * onViewCreated binds again to this same view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): NestedScrollView {
        return SpSettingsFragmentBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 added the typed getSerializable overload and deprecated the untyped one, so the
        // read branches on SDK level; both paths give null for a missing key, and the older one
        // also gives null for a wrong type through as?.
        val data: SPSettingsFragmentArgs? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("data", SPSettingsFragmentArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("data") as? SPSettingsFragmentArgs
        }
        data?.let { args ->
            val spSettingsFragmentBinding = SpSettingsFragmentBinding.bind(view)
            bindData(spSettingsFragmentBinding, args.prefRes)
        }
    }

    /**
     * Only writes to views, so it has to run on the main thread after the layout exists.
     */
    fun bindData(
        spSettingsFragmentBinding: SpSettingsFragmentBinding,
        res: SPBravoVelApiResponse
    ) {
        spSettingsFragmentBinding.apply {
            tvHeading.text =
                res.template.spBravoVelTabsTranslation.settingsHeading
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on any other text, so headingColor must be in such a form.
            tvHeading.setTextColor(
                Color.parseColor(
                    res.template.spBravoVelSettings.headingColor
                )
            )
            // A transparent background lets the fragment's own background show behind the HTML.
            wvIntroduction.setBackgroundColor(Color.TRANSPARENT)
            // The page is assembled as text: the head and the opening style tag, then one CSS rule
            // per color that is present, then the body; a null color just leaves its rule out, so
            // with only textColor set the style block holds the body rule alone.
            var html: String = ("<!DOCTYPE html>" +
                    "<html>" +
                    "<head>" +
                    "    <meta charset=\"UTF-8\">" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "    <style>")

            val spData = res.template.spBravoVelSettings

            if (spData.textColor != null) {
                html += "       body { color: ${spData.textColor.hexToRgba()};}"
            }
            if (spData.linksColor != null) {
                html += "       a { color: ${spData.linksColor.hexToRgba()};}"
            }
            if (spData.lineColor != null) {
                html += "       hr { color: ${spData.lineColor.hexToRgba()};}"
            }
            html += ("    </style>" +
                    "</head>" +
                    "<body> " + res.translation.introduction + " </body>" +
                    "</html>")
            wvIntroduction.apply {
                webChromeClient = WebChromeClient()
                // Links open outside the app instead of inside the WebView
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?, request: WebResourceRequest
                    ): Boolean {
                        // Returning true after starting an ACTION_VIEW intent keeps the WebView on
                        // its current page for every link.
                        val intent = Intent(Intent.ACTION_VIEW, request.url)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this link; ignore it.
                        }
                        return true
                    }
                }
                // A null base URL makes the page's origin about:blank, so relative links in the
                // introduction do not resolve against any host.
                loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null)
            }

            // Scrolling is left to the outer NestedScrollView, so the list moves together with the
            // rest of the page.
            ViewCompat.setNestedScrollingEnabled(rvCategories, false)
            val myAdapter = CategoryAdapter(res)
            rvCategories.adapter = myAdapter
        }
    }

    companion object {
        /**
         * The arguments bundle survives fragment recreation, unlike constructor parameters; the
         * "data" key must match the one onViewCreated reads.
         */
        fun newInstance(args: SPSettingsFragmentArgs): SPSettingsFragment {
            val fragment = SPSettingsFragment()
            val infoBundle = Bundle()
            infoBundle.putSerializable("data", args)
            fragment.arguments = infoBundle
            return fragment
        }
    }
}
