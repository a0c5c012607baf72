/*
 * Branding view backed by an Android binding. The root view listens for clicks and focus changes
 * and passes them to the presenter. Presenter calls come back as text color, visibility, URL
 * opening and background painting on the root. Colors arrive as strings and are converted with
 * toColor.
 */
package ai.beltelor.mobileconsent.ui.common.branding

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpBrandingBinding
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract.Presenter

import android.annotation.SuppressLint

@SuppressLint("UseKtx")
class SPBrandingView(private val binding: SpBrandingBinding, presenter: Presenter) : SPBrandingContract.View {

    init {
        // Listeners are set once at construction, so the presenter must be supplied here; clicks
        // go to onTap.
        binding.root.setOnClickListener { handleTap(presenter, it) }
        // Passes this wrapper rather than the Android view, so the presenter repaints through the
        // FocusableView methods.
        binding.root.setOnFocusChangeListener { view, hasFocus ->
            handleFocusChange(presenter, this, view, hasFocus)
        }
    }

    companion object {
        private fun handleTap(presenter: Presenter, view: android.view.View) {
            presenter.onTap()
        }
        private fun handleFocusChange(presenter: Presenter, coreView: SPBrandingView, view: android.view.View, hasFocus: Boolean) {
            presenter.onFocusChange(coreView, hasFocus)
        }
    }

    override fun setTextColor(color: String) {
        // Converts the string once and applies the result to both text views.
        with(color.toColor()) {
            binding.tvBrandName.setTextColor(this)
            binding.tvCraftedBy.setTextColor(this)
        }
    }

    override fun show() {
        binding.root.visibility = android.view.View.VISIBLE
    }

    override fun hide() {
        // Uses GONE rather than INVISIBLE, so the hidden element takes no layout space.
        binding.root.visibility = android.view.View.GONE
    }

    override fun openUrl(url: String) {
        binding.root.context.openUrl(url)
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        binding.root.applyBackground(
            cornerType = cornerType,
            fillType = fillType,
            color = color,
        )
    }

    override fun applyFocusedBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String,
        alpha: Float?
    ) {
        binding.root.applyFocusedBackground(
            cornerType = cornerType,
            fillType = fillType,
            color = color,
            alpha = alpha,
        )
    }

}
