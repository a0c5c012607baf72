/*
 * Styles a consent button from string settings and keeps its look in step with focus.
 * updateButtonUI hides the layout unless the type is a plain button. Otherwise it builds a normal
 * drawable and a focus drawable, sets them on the layout's background and focusableBackground
 * children, and installs a focus listener that calls applyFocusState. applyFocusState enlarges the
 * button and swaps which layer is visible. The fill-type string is reused by the listener, so both
 * methods read it the same way.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.enums.SPButtonType
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.withAlpha

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

object SPButtonUtils {
    /**
     * On focus it scales by 2.5%, the whole view for FILL but only the text otherwise, then shows
     * the focus layer.
     */
    fun applyFocusState(
        fillStyleEnum: String,
        textView: TextView,
        focusableBackground: View,
        background: View,
        view: View,
        hasFocus: Boolean
    ) {
        val fillStyle = SPFillType.parse(fillStyleEnum)
        (if (fillStyle == SPFillType.FILL) view else textView).animate()
            .scaleX(if (hasFocus) 1.025f else 1f)
            .scaleY(if (hasFocus) 1.025f else 1f)
            .start()

        when (fillStyle) {
            // FILL keeps the base layer visible under the focus layer, so focus adds a
            // half-transparent ring around the same fill.
            SPFillType.FILL -> {
                if (hasFocus) {
                    focusableBackground.visibility = View.VISIBLE
                    background.visibility = View.VISIBLE
                } else {
                    focusableBackground.visibility = View.INVISIBLE
                    background.visibility = View.VISIBLE
                }
            }

            else -> {
                // STROKE, or an unrecognised fill, hides the outlined base while focused, so the
                // white-filled focus layer replaces it.
                if (hasFocus) {
                    focusableBackground.visibility = View.VISIBLE
                    background.visibility = View.INVISIBLE
                } else {
                    focusableBackground.visibility = View.INVISIBLE
                    background.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Needs a layout that holds views with the ids background and focusableBackground.
     */
    fun updateButtonUI(
        layout: View,
        textView: TextView,
        progressBar: ProgressBar,
        label: String,
        textColor: String,
        backgroundColor: String,
        fillType: String,
        cornerType: String,
        buttonType: String? = SPButtonType.BUTTON.key,
    ) {
        // A null buttonType counts as a button, but any other string that does not parse to BUTTON
        // hides the layout.
        if (buttonType != null && SPButtonType.parse(buttonType) != SPButtonType.BUTTON) {
            layout.visibility = View.GONE
            return
        }

        textView.text = label
        textView.setTextColor(textColor.toColor())

        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // SMOOTH gives 20dp, which is 60 px at density 3.0. An unknown corner type gets square
        // corners.
        background.cornerRadius = when (SPCornerType.parse(cornerType)) {
            SPCornerType.SHARP -> 0f
            SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
            null -> 0f
        }

        val focusBackground = GradientDrawable()
        focusBackground.shape = GradientDrawable.RECTANGLE
        // The same radius is used as the base layer, so the two layers line up exactly.
        focusBackground.cornerRadius = when (SPCornerType.parse(cornerType)) {
            SPCornerType.SHARP -> 0f
            SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
            null -> 0f
        }

        progressBar.indeterminateDrawable.setTint(textColor.toColor())

        when (SPFillType.parse(fillType)) {
            // The focus layer keeps the fill and adds an 8dp ring in the text colour at half
            // alpha.
            SPFillType.FILL -> {
                background.setColor(backgroundColor.toColor())
                focusBackground.setColor(backgroundColor.toColor())
                focusBackground.setStroke(8.dpToPx(), textColor.toColor().withAlpha(0.5f))
            }

            // The base is a 2dp outline with no fill. The focus layer is white with an 8dp
            // half-alpha ring in the background colour.
            SPFillType.STROKE -> {
                background.setStroke(2.dpToPx(), backgroundColor.toColor())
                focusBackground.setColor(Color.WHITE)
                focusBackground.setStroke(
                    8.dpToPx(),
                    backgroundColor.toColor().withAlpha(0.5f)
                )
            }

            // An unknown fill type throws after the label and text colour have already been set.
            null -> throw NotImplementedError()
        }

        // findViewById returns null when the id is absent, so !! fails here for layouts that lack
        // these children.
        val backgroundImageView = layout.findViewById<View>(R.id.background)!!
        backgroundImageView.background = background

        val focusableBackgroundImageView = layout.findViewById<View>(R.id.focusableBackground)!!
        focusableBackgroundImageView.background = focusBackground

        // This replaces any earlier focus listener, and the closure captures this call's fillType.
        layout.setOnFocusChangeListener { view, hasFocus ->
            applyFocusState(
                fillType,
                textView,
                focusableBackgroundImageView,
                backgroundImageView,
                view,
                hasFocus
            )
        }
    }
}
