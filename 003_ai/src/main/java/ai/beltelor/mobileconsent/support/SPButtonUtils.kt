/*
 * Styles a custom button from string settings and wires its focus feedback. The type, corner and
 * fill strings are parsed into enums; a non-BUTTON type hides the whole layout. Two rectangles are
 * built, a resting one and a focus ring, and attached to two stacked child views. A focus listener
 * then scales and swaps them.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.enums.SPButtonType
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.withAlpha

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

@SuppressLint("Recycle")
internal object SPButtonUtils {
    /**
     * The layout must contain views with ids background and focusableBackground, or the lookups
     * below yield nothing to style.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun updateButtonUI(
        layout: View,
        textView: TextView,
        progressBar: ProgressBar,
        label: String,
        textColor: String,
        backgroundColor: String,
        fillType: String,
        cornerType: String,
        buttonType: String? = SPButtonType.BUTTON.key
    ) {
        // A null buttonType skips this check and the view is styled as a normal button.
        if (buttonType != null && SPButtonType.parse(buttonType) != SPButtonType.BUTTON) {
            layout.visibility = View.GONE
            return
        }
        textView.text = label

        textView.setTextColor(textColor.toColor())
        // Corner radius used when cornerType parses to neither SHARP nor SMOOTH.
        val radius = 0f

        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = when (SPCornerType.parse(cornerType)) {
                SPCornerType.SHARP -> 0F
                // 20.dpToPx() is 20 times the density; at density 2.0 that is a 40 px radius.
                SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
                else -> radius
            }
        }
        // Built with the same corner rule, so the focus ring lines up with the resting shape.
        val focusedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = when (SPCornerType.parse(cornerType)) {
                SPCornerType.SHARP -> 0F
                SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
                else -> radius
            }
        }

        // The spinner shares the label's color.
        progressBar.indeterminateDrawable.setTint(textColor.toColor())
        // An unparsed fill string becomes DEFAULT, which matches neither branch below and leaves
        // both shapes without color or stroke.
        val spFillType = SPFillType.parse(fillType) ?: SPFillType.DEFAULT

        when (spFillType) {
            // FILL: both shapes take the background color; the focus shape adds an 8-unit ring in
            // the text color at half alpha.
            SPFillType.FILL -> {
                drawable.setColor(backgroundColor.toColor())
                focusedDrawable.setColor(backgroundColor.toColor())
                focusedDrawable.setStroke(
                    8.dpToPx(),
                    textColor.toColor().withAlpha(0.5F)
                )
            }

            // STROKE: the resting shape is only a 2-unit outline; focused, it becomes white with a
            // half-alpha ring in the background color.
            SPFillType.STROKE -> {
                drawable.setStroke(2.dpToPx(), backgroundColor.toColor())
                focusedDrawable.setColor(Color.WHITE)
                focusedDrawable.setStroke(
                    8.dpToPx(),
                    backgroundColor.toColor().withAlpha(0.5F)
                )
            }

            else -> {}
        }
        val background = layout.findViewById<View>(R.id.background)
        background.background = drawable

        val focusableBackground = layout.findViewById<View>(R.id.focusableBackground)
        focusableBackground.background = focusedDrawable

        fun applyFocusState(focusedView: View, hasFocus: Boolean) {
            // FILL scales the focused view as a whole; other fills scale only the label, by 2.5%
            // while focused.
            val targetView = if (spFillType == SPFillType.FILL) focusedView else textView
            targetView.animate()
                .scaleX(if (hasFocus) 1.025f else 1f)
                .scaleY(if (hasFocus) 1.025f else 1f)
                .start()
            // FILL keeps the base visible under the ring; other fills swap the two so the white
            // focus shape replaces the outline.
            if (spFillType == SPFillType.FILL) {
                if (hasFocus) {
                    focusableBackground.visibility = View.VISIBLE
                    background.visibility = View.VISIBLE
                } else {
                    focusableBackground.visibility = View.INVISIBLE
                    background.visibility = View.VISIBLE
                }
            } else {
                if (hasFocus) {
                    focusableBackground.visibility = View.VISIBLE
                    background.visibility = View.INVISIBLE
                } else {
                    focusableBackground.visibility = View.INVISIBLE
                    background.visibility = View.VISIBLE
                }
            }
        }
        // Replaces any focus listener already set on layout.
        layout.setOnFocusChangeListener { focusedView, hasFocus ->
            applyFocusState(focusedView, hasFocus)
        }
    }

}
