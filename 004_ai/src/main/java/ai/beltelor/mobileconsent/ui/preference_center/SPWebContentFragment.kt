/*
 * Shows either the cookie policy or the privacy policy HTML from an SPBravoVelApiResponse inside a
 * WebView. newInstance puts the response under "content" and the SPWebContentType under "type".
 * onViewCreated reads both back, picks the matching HTML, wraps it in a page with CSS from the
 * template colors and loads it. It returns early and leaves the WebView blank when the response or
 * the chosen HTML is null. binding is set in onCreateView and used in onViewCreated, so those must
 * run in that order.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpWebContentFragmentBinding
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
import androidx.fragment.app.Fragment

class SPWebContentFragment : Fragment() {

    /**
     * Selects which policy's HTML is shown; the value travels in the arguments as a Serializable.
     */
    enum class SPWebContentType {
        COOKIE_POLICY,
        PRIVACY_POLICY
    }

    /**
     * lateinit: reading it before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SpWebContentFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        binding = SpWebContentFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Below API 33 the value is cast with as rather than as?, so the "content" key has to be
        // present with this type there.
        val res: SPBravoVelApiResponse? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("content", SPBravoVelApiResponse::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("content") as SPBravoVelApiResponse
        }

        // A missing or differently typed "type" comes back null.
        val type: SPWebContentType? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("type", SPWebContentType::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("type") as? SPWebContentType
        }

        if (res == null) return

        // Any type other than COOKIE_POLICY, null included, falls through to the privacy policy;
        // for example, a missing "type" argument shows privacyPolicy.html.
        val html = if (type == SPWebContentType.COOKIE_POLICY) {
            res.cookiePolicy?.html
        } else {
            res.privacyPolicy?.html
        }

        if (html == null) return

        binding.webView.apply {
            setBackgroundColor(Color.TRANSPARENT)
            val spData = res.template.spBravoVelSettings

            // A CSS rule is added only for each non-null color, and then the policy HTML is placed
            // in the body.
            var html2: String = ("<!DOCTYPE html>" +
                    "<html>" +
                    "<head>" +
                    "    <meta charset=\"UTF-8\">" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "    <style>")

            if (spData.textColor != null) {
                html2 += "       body { color: ${spData.textColor.hexToRgba()};}"
            }
            if (spData.linksColor != null) {
                html2 += "       a { color: ${spData.linksColor.hexToRgba()};}"
            }
            if (spData.lineColor != null) {
                html2 += "       hr { color: ${spData.lineColor.hexToRgba()};}"
            }
            html2 += ("    </style>" +
                    "</head>" +
                    "<body> " + html + " </body>" +
                    "</html>")

            setWebChromeClient(WebChromeClient())

            // Links to the content host stay in the WebView, all others open outside the app
            setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean {
                    // A plain substring test on the whole URL text, so a URL that contains that
                    // host text anywhere, path or query included, stays in the WebView, because
                    // false lets it load normally.
                    if (request.url.toString().contains("content-host.example")) {
                        return false
                    } else {
                        // Every other link is handed to an external app through ACTION_VIEW; true
                        // tells the WebView not to load it itself.
                        val intent = Intent(Intent.ACTION_VIEW, request.url)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this link; ignore it.
                        }
                        return true
                    }
                }
            })

            // The null base URL gives the page an about:blank origin.
            loadDataWithBaseURL(null, html2, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }

    companion object {
        /**
         * Both keys must match the ones read in onViewCreated.
         */
        fun newInstance(
            type: SPWebContentType, res: SPBravoVelApiResponse
        ): SPWebContentFragment {
            val fragment = SPWebContentFragment()
            val infoBundle = Bundle()
            infoBundle.putSerializable("content", res)
            infoBundle.putSerializable("type", type)
            fragment.arguments = infoBundle
            return fragment
        }
    }

}
