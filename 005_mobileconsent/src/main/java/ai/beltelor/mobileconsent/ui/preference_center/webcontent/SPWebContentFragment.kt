/*
 * Fragment hosting a WebView that shows styled HTML: it reads a serialized config from its
 * arguments, routes each link the WebView tries to load through the presenter, and attaches the
 * presenter with a repository built from that config. The presenter then calls back to set the
 * background colour and load the HTML, and it is detached when the view is destroyed.
 */
package ai.beltelor.mobileconsent.ui.preference_center.webcontent

import ai.beltelor.mobileconsent.databinding.SpWebContentFragmentBinding
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.support.extensions.toColor

import android.annotation.SuppressLint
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

@SuppressLint("UseKtx")
class SPWebContentFragment : Fragment(), SPWebContentContract.View {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SpWebContentFragmentBinding.inflate(inflater)
        return binding.root
    }

    private val presenter: SPWebContentPresenter = SPWebContentPresenter()
    private lateinit var binding: SpWebContentFragmentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 added the type-checked getSerializable overload; older releases use the untyped
        // call and a cast.
        val config = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable(
                "config",
                SPWebContentConfig::class.java
            )
        } else {
            arguments?.getSerializable("config") as SPWebContentConfig
        }
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                // The presenter returns true, so the WebView does not navigate itself and the URL
                // is opened outside it instead.
                return presenter.onLinkTap(request.url.toString())
            }
        }

        // Without a config the presenter is never attached and the WebView stays empty.
        config?.let {
            presenter.onAttach(this, SPWebContentRepository(it))
        }
    }

    override fun setBackgroundColor(color: String) {
        binding.webView.setBackgroundColor(color.toColor())
    }

    override fun setHtmlContent(htmlContent: String) {
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html; charset=UTF-8", "UTF-8", null)
    }

    override fun openUrl(url: String) {
        context.openUrl(url)
    }

    override fun onDestroyView() {
        // Detaching drops the presenter's references to this view before the binding goes away.
        presenter.onDetach()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(config: SPWebContentConfig): SPWebContentFragment {
            val fragment = SPWebContentFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("config", config)
            }
            return fragment
        }
    }
}
