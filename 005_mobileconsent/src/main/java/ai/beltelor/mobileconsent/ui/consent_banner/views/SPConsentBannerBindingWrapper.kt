/*
 * Gives the consent banner one set of view accessors whichever layout is inflated. bind checks
 * whether the context is a TV and inflates either the TV sheet layout or the regular sheet layout.
 * It then returns an anonymous implementation whose getters read from that single inflated binding
 * on each access. Callers can work with the root, WebView, logo, buttons, branding, category list
 * and spacing views without knowing which layout is in use.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.views

import ai.beltelor.mobileconsent.databinding.SpBrandingBinding
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetBinding
import ai.beltelor.mobileconsent.databinding.SpConsentBannerSheetTvBinding
import ai.beltelor.mobileconsent.databinding.SpImageBinding
import ai.beltelor.mobileconsent.support.isTV

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Exposes nested includes as their own binding types (image, button, branding) so the same
 * component wrappers can attach to either layout.
 */
internal interface SPConsentBannerBindingWrapper {

    val root: View

    val wvContent: WebView

    val ivLogo: SpImageBinding

    val btAcceptAll: SpButtonBinding

    val btDecline: SpButtonBinding

    val btCustomize: SpButtonBinding

    val branding: SpBrandingBinding

    val rvCategories: RecyclerView

    /**
     * Typed as View because the two layouts use different concrete classes for these two views.
     */
    val bottomOffset: View

    val wvContentContainer: View

    companion object {

        /**
         * Inflates exactly one layout per call, with no parent, so the caller must attach root to
         * a window or container itself. Each call produces a fresh binding.
         */
        fun bind(context: Context): SPConsentBannerBindingWrapper {
            return if (context.isTV) {
                val tvBinding = SpConsentBannerSheetTvBinding.inflate(LayoutInflater.from(context), null, false)
                object : SPConsentBannerBindingWrapper {
                    // Overrides narrow the declared View types to the concrete classes in the TV
                    // layout, such as ConstraintLayout here.
                    override val root: ConstraintLayout
                        get() = tvBinding.root
                    override val wvContent: WebView
                        get() = tvBinding.wvContent
                    override val ivLogo: SpImageBinding
                        get() = tvBinding.ivLogo
                    override val btAcceptAll: SpButtonBinding
                        get() = tvBinding.btAcceptAll
                    override val btDecline: SpButtonBinding
                        get() = tvBinding.btDecline
                    override val btCustomize: SpButtonBinding
                        get() = tvBinding.btCustomize
                    override val branding: SpBrandingBinding
                        get() = tvBinding.branding
                    override val rvCategories: RecyclerView
                        get() = tvBinding.rvCategories
                    override val bottomOffset: View
                        get() = tvBinding.bottomOffset
                    // In the TV layout the content container is a FrameLayout, while the regular
                    // layout uses a NestedScrollView.
                    override val wvContentContainer: FrameLayout
                        get() = tvBinding.wvContentContainer
                }
            } else {
                // Non-TV contexts get the regular sheet layout, with the same view IDs mapped one
                // to one.
                val binding = SpConsentBannerSheetBinding.inflate(LayoutInflater.from(context), null, false)
                object : SPConsentBannerBindingWrapper {
                    override val root: ConstraintLayout
                        get() = binding.root
                    override val wvContent: WebView
                        get() = binding.wvContent
                    override val ivLogo: SpImageBinding
                        get() = binding.ivLogo
                    override val btAcceptAll: SpButtonBinding
                        get() = binding.btAcceptAll
                    override val btDecline: SpButtonBinding
                        get() = binding.btDecline
                    override val btCustomize: SpButtonBinding
                        get() = binding.btCustomize
                    override val branding: SpBrandingBinding
                        get() = binding.branding
                    override val rvCategories: RecyclerView
                        get() = binding.rvCategories
                    override val bottomOffset: View
                        get() = binding.bottomOffset
                    // In the regular layout the WebView sits inside a NestedScrollView, so long
                    // HTML content can scroll within the sheet.
                    override val wvContentContainer: NestedScrollView
                        get() = binding.wvContentContainer
                }
            }
        }
    }
}
