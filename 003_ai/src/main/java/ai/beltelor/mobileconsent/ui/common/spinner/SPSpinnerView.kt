/*
 * Renders a labeled spinner and reports selections and focus changes to the presenter. Colors
 * arrive as strings and are stored in fields. Each setItems call snapshots them into a new
 * adapter, so rows use the colors current at that moment. Dropdown rows get a state-list
 * background that lays a translucent focus color over the base color when a row is focused or
 * selected. The spinner's own background switches between the layout default and styled drawables.
 */
package ai.beltelor.mobileconsent.ui.common.spinner

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpSpinnerBinding
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.withAlpha
import ai.beltelor.mobileconsent.support.toDP

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

class SPSpinnerView(
    private val binding: SpSpinnerBinding,
    private val presenter: SPSpinnerContract.Presenter
) : SPSpinnerContract.View {

    /**
     * These defaults apply until the presenter calls setItemTextColor and setSpinnerColors.
     */
    private var itemTextColor: Int = Color.BLACK
    private var bgColor: String = "#FFFFFF"
    private var focusColor: String = "#000000"
    private var focusAlpha: Float = 0.1f
    /**
     * Captured once at construction so a transparent color can restore the layout's original
     * drawable.
     */
    private val defaultBackground = binding.spinner.background

    init {
        // Passes this view, not the Android widget, so the presenter calls back into
        // applyBackground and applyFocusedBackground here.
        binding.spinner.setOnFocusChangeListener { _, hasFocus ->
            presenter.onFocusChange(this, hasFocus)
        }
    }

    /**
     * Builds a fresh drawable on every call. The empty state set matches any state, so it is added
     * last, after the focused and selected entries.
     */
    private fun buildDropdownBackground(bgColor: String, focusColor: String, focusAlpha: Float): Drawable {
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(intArrayOf(android.R.attr.state_focused), createBackground(bgColor, focusColor, focusAlpha, true))
        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), createBackground(bgColor, focusColor, focusAlpha, true))
        stateDrawable.addState(intArrayOf(), createBackground(bgColor, focusColor, focusAlpha, false))
        return stateDrawable
    }

    override fun setLabel(text: String) {
        binding.tvLabel.text = text
    }

    override fun setLabelColor(color: String) {
        binding.tvLabel.setTextColor(color.toColor())
    }

    override fun showRequiredIndicator() {
        binding.tvRequiredIndicator.visibility = android.view.View.VISIBLE
    }

    override fun hideRequiredIndicator() {
        binding.tvRequiredIndicator.visibility = android.view.View.GONE
    }

    override fun setRequiredIndicatorColor(color: String) {
        binding.tvRequiredIndicator.setTextColor(color.toColor())
    }

    override fun setItemTextColor(color: String) {
        itemTextColor = color.toColor()
    }

    override fun setSpinnerColors(bgColor: String, focusColor: String, focusAlpha: Float?) {
        // fall back to white when the background color resolves to transparent
        this.bgColor = if (bgColor.toColor() == Color.TRANSPARENT) "#FFFFFF" else bgColor
        this.focusColor = focusColor
        // A null alpha falls back to 0.1, the same value as the field's initial default.
        this.focusAlpha = focusAlpha ?: 0.1f
    }

    override fun setItems(items: List<String>) {
        // Local copies keep later color changes from reaching this adapter, so setItems must run
        // again before new colors appear.
        val capturedColor = itemTextColor
        val capturedBg = bgColor
        val capturedFocusColor = focusColor
        val capturedFocusAlpha = focusAlpha

        val adapter = object : ArrayAdapter<String>(
            binding.root.context,
            android.R.layout.simple_spinner_item,
            items
        ) {
            override fun getView(
                position: Int,
                convertView: android.view.View?,
                parent: android.view.ViewGroup
            ): android.view.View {
                val view = super.getView(position, convertView, parent) as TextView
                view.setTextColor(capturedColor)
                // 12 dp of horizontal padding for the closed item, with vertical padding set to
                // zero.
                val paddingPx = 12.toDP(view.context)
                view.setPadding(paddingPx, 0, paddingPx, 0)
                return view
            }

            override fun getDropDownView(
                position: Int,
                convertView: android.view.View?,
                parent: android.view.ViewGroup
            ): android.view.View {
                val view = super.getDropDownView(position, convertView, parent)
                if (view is TextView) {
                    view.setTextColor(capturedColor)
                    val padding = 12.toDP(view.context)
                    view.setPadding(padding, padding, padding, padding)

                    // When the parent is an AdapterView, the row at its selected position is drawn
                    // in medium weight.
                    val spinner = parent as? AdapterView<*>
                    if (spinner != null && position == spinner.selectedItemPosition) {
                        // Typeface.create with a numeric weight exists from API 28, so older
                        // versions use the medium sans-serif family by name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            view.typeface = Typeface.create(null, 500, false)
                        } else {
                            view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        }
                    } else {
                        // Resetting the typeface matters because a recycled row may still carry
                        // the medium weight.
                        view.setTypeface(null, Typeface.NORMAL)
                    }
                }
                // Sits outside the TextView check, so every dropdown row gets the state-list
                // background.
                view.background = buildDropdownBackground(capturedBg, capturedFocusColor, capturedFocusAlpha)
                return view
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.adapter = adapter

        // Replaced on each setItems call. Android also reports the initial and programmatic
        // selections here, so the presenter receives those too.
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                presenter.onItemSelected(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun setSelectedIndex(index: Int) {
        // Out-of-range indices are ignored rather than thrown, and that includes every index when
        // the list is empty.
        if (index >= 0 && binding.spinner.count > index) {
            binding.spinner.setSelection(index)
        }
    }

    override fun applyFocusedBackground(cornerType: SPCornerType, fillType: SPFillType, color: String, alpha: Float?) {
        binding.spinner.applyFocusedBackground(cornerType, fillType, color, alpha)
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        // A transparent color restores the original widget background rather than drawing an
        // invisible shape.
        if (color.toColor() == Color.TRANSPARENT) {
            binding.spinner.background = defaultBackground
        } else {
            binding.spinner.applyBackground(cornerType, fillType, color)
        }
    }

    override fun onRefreshRequested() {
        presenter.onRefreshRequested()
    }

    companion object {
        /**
         * Without the focus layer this returns a plain rectangle in bgColor. With it, a focusColor
         * rectangle at focusAlpha is stacked on top, so black at 0.1 slightly darkens a white
         * base.
         */
        private fun createBackground(
            bgColor: String,
            focusColor: String,
            focusAlpha: Float,
            withFocusLayer: Boolean
        ): Drawable {
            val bgDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(bgColor.toColor())
            }
            if (!withFocusLayer) return bgDrawable

            val focusDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(focusColor.toColor().withAlpha(focusAlpha))
            }
            return LayerDrawable(arrayOf(bgDrawable, focusDrawable))
        }
    }
}

/**
 * The presenter still needs onAttach with the returned view before any data is shown.
 */
fun SpSpinnerBinding.mvp(presenter: SPSpinnerContract.Presenter): SPSpinnerView {
    return SPSpinnerView(this, presenter)
}
