/*
 * Shows the preference-center settings screen: a heading, an HTML introduction in a WebView and a
 * list of consent categories. Callers build it through newInstance, which stores the arguments in
 * the fragment's Bundle under the "data" key. onViewCreated reads them back and, only when they
 * are present and of the right type, passes the response to bindData, which fills every view. If
 * the arguments are missing, the inflated layout is shown with nothing bound.
 */
package ai.beltelor.mobileconsent.ui.preference_center

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpSettingsFragmentBinding
import ai.beltelor.mobileconsent.support.extensions.hexToRgba
import ai.beltelor.mobileconsent.support.extensions.toColor

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import app.consent.categories.CategoryAdapter as PreferenceCategoriesAdapter
import app.consent.categories.PolicyLinkTapHandler as CategoryTapListener

class SPSettingsFragment : Fragment() {
    companion object {
        /**
         * The Bundle key written here must match the one read in onViewCreated.
         */
        fun newInstance(args: SPSettingsFragmentArgs) = SPSettingsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data", args)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): NestedScrollView {
        // The layout is inflated without attaching it to the container, and the binding is not
        // kept; onViewCreated binds the same root again.
        val binding = SpSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From API 33 the typed getSerializable overload is used; older versions fall back to the
        // untyped call, and the is-check below covers both.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("data", SPSettingsFragmentArgs::class.java)
        } else {
            arguments?.getSerializable("data")
        }
        // Null or wrongly typed arguments fail this check, so nothing is bound and the screen
        // stays empty instead of crashing.
        if (data is SPSettingsFragmentArgs) {
            val binding = SpSettingsFragmentBinding.bind(view)
            bindData(binding, data.prefRes)
        }
    }

    private fun bindData(binding: SpSettingsFragmentBinding, data: SPBravoVelApiResponse) {
        // Moving focus down from the category list with a keyboard or D-pad goes to the branding
        // view.
        binding.rvCategories.nextFocusDownId = R.id.branding
        binding.tvHeading.text =
            data.template.spBravoVelTabsTranslation.settingsHeading
        binding.tvHeading.setTextColor(data.template.spBravoVelSettings.headingColor.toColor())
        // With a transparent background, the introduction shows the container's background colour
        // behind the HTML.
        binding.wvIntroduction.setBackgroundColor(Color.TRANSPARENT)
        val customSettings = data.template.spBravoVelSettings

        // Each colour rule is added only when its setting is non-null, so unset colours keep the
        // WebView defaults. The introduction text is placed into the body unchanged, so any markup
        // it contains is rendered.
        val style = StringBuilder().apply {
            append("<!DOCTYPE html><html><head>")
            append("    <meta charset=\"UTF-8\">")
            append("    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
            append("    <style>")
            customSettings.textColor?.let {
                append("       body { color: ${it.hexToRgba()};}")
            }
            customSettings.linksColor?.let {
                append("       a { color: ${it.hexToRgba()};}")
            }
            customSettings.lineColor?.let {
                append("       hr { color: ${it.hexToRgba()};}")
            }
            append("    </style></head>")
            append("<body> ${data.translation.introduction} </body>")
            append("</html>")
        }.toString()
        binding.wvIntroduction.webChromeClient = WebChromeClient()
        binding.wvIntroduction.webViewClient = IntroductionWebViewClient(this)
        binding.wvIntroduction.loadDataWithBaseURL(null, style, "text/html; charset=UTF-8", "UTF-8", null)
        // With nested scrolling off, the list scrolls together with the outer NestedScrollView and
        // does not scroll on its own.
        ViewCompat.setNestedScrollingEnabled(binding.rvCategories, false)
        // Turning off the item animator stops rows from animating when they are refreshed.
        binding.rvCategories.itemAnimator = null
        binding.rvCategories.adapter = PreferenceCategoriesAdapter(
            data, CategoryTapListener(this)
        ).apply {
            setHasStableIds(true)  // Enable stable IDs
        }
    }
}
