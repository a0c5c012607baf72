/*
 * Android implementation of the button view over an SpButtonBinding. The init block routes root
 * clicks and focus changes to the presenter, which calls back into the setters here. The plain
 * state uses the root background set through the applyBackground extension. On focus, a freshly
 * built GradientDrawable fills the focusableBackground overlay. applyBackground hides that overlay
 * again and animates both scales back to 1.
 */
package ai.beltelor.mobileconsent.ui.common.button

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.support.dpToPx
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.hideLoading
import ai.beltelor.mobileconsent.support.extensions.showLoading
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.withAlpha

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View

@SuppressLint("UseKtx")
internal class SPButtonView(
    private val binding: SpButtonBinding,
    private val presenter: SPButtonContract.Presenter
) : SPButtonContract.View {
    /**
     * Listeners are set once at construction, before any onAttach. The presenter ignores both
     * events until a view and repository are bound.
     */
    init {
        binding.root.setOnClickListener {
            presenter.onTap()
        }
        binding.root.setOnFocusChangeListener { _, isFocused ->
            presenter.onFocusChange(this, isFocused)
        }
    }

    override fun setLabel(text: String) {
        binding.tvLabel.text = text
    }

    override fun setTextColor(color: String) {
        binding.tvLabel.setTextColor(color.toColor())
    }

    override fun setLoaderTint(color: String) {
        binding.progressBar.indeterminateDrawable.setTint(color.toColor())
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        binding.root.applyBackground(cornerType, fillType, color)
        // The focus overlay is hidden but keeps its space, and the root and label scales return to
        // 1 after a FILL or STROKE focus enlarged them.
        binding.background.visibility = View.VISIBLE
        binding.focusableBackground.visibility = View.INVISIBLE

        binding.root.animate().scaleX(1F).scaleY(1F).start()
        binding.tvLabel.animate().scaleX(1F).scaleY(1F).start()
    }

    override fun applyFocusedBackground(
        cornerType: SPCornerType,
        fillType: SPFillType,
        color: String,
        alpha: Float?
    ) {
        binding.focusableBackground.visibility = View.VISIBLE
        binding.background.visibility = View.VISIBLE

        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // For example, SMOOTH gives a 16 dp radius converted to pixels, while SHARP gives
            // square corners.
            cornerRadius = when (cornerType) {
                SPCornerType.SHARP -> 0F
                SPCornerType.SMOOTH -> 16.dpToPx().toFloat()
            }

            // STROKE draws a 4 dp border in the full colour, fills the inside only when alpha is
            // given, and scales just the label to 1.025. FILL draws only an 8 dp alpha-tinted
            // border, none when alpha is null, and scales the whole root to 1.025.
            when (fillType) {
                SPFillType.STROKE -> {
                    setStroke(4.dpToPx(), color.toColor())
                    alpha?.let { setColor(color.toColor().withAlpha(it)) }

                    binding.tvLabel.animate().scaleX(1.025F).scaleY(1.025F).start()
                }
                SPFillType.FILL -> {
                    alpha?.let {
                        setStroke(8.dpToPx(), color.toColor().withAlpha(it))
                    }

                    binding.root.animate().scaleX(1.025F).scaleY(1.025F).start()
                }
            }
        }
        // A new drawable is built on every focus gain, so nothing carries over from an earlier
        // focus.
        binding.focusableBackground.background = background
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

    /**
     * The showLoading and hideLoading extensions on the binding handle the loader, whose tint
     * setLoaderTint sets.
     */
    override fun displayLoading() = binding.showLoading()

    override fun hideLoading() = binding.hideLoading()

    /**
     * A refresh goes back through the presenter, which re-reads the config and re-renders this
     * view.
     */
    override fun onRefreshRequested() = presenter.onRefreshRequested()
}
