/*
 * Styles a custom button built from a FrameLayout, a label TextView and a loading ProgressBar,
 * using colour strings and type keys. The frame is hidden for any type other than a plain button.
 * Otherwise the label, the spinner tint and a rectangle background with the chosen corners and
 * fill are applied.
 */
package ai.beltelor.mobileconsent.support

import ai.beltelor.mobileconsent.data.enums.SPButtonType
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

object SPButtonUtils {
    fun updateButtonUI(
        frameLayout: FrameLayout,
        textView: TextView,
        progressBar: ProgressBar,
        label: String,
        textColor: String,
        backgroundColor: String,
        fillType: String,
        cornerType: String,
        buttonType: String? = SPButtonType.BUTTON.key,
    ) {
        // A null type keeps the button visible, and any key that does not parse to BUTTON hides
        // the frame and returns without styling.
        if (buttonType != null && SPButtonType.parse(buttonType) != SPButtonType.BUTTON) {
            frameLayout.visibility = View.GONE
            return
        }
        textView.text = label
        // Color.parseColor throws on a string it cannot parse, such as a colour without its
        // leading #.
        textView.setTextColor(Color.parseColor(textColor))
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // Unknown or missing corner keys fall back to square corners; SMOOTH gives 20dp, for
        // example 60px on a density-3 screen.
        val cornerRadius: Float = when (SPCornerType.parse(cornerType)) {
            null, SPCornerType.SHARP -> 0f
            SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
        }
        shape.cornerRadius = cornerRadius
        // The spinner takes the text colour so the loading state matches the label.
        progressBar.indeterminateDrawable.setTint(Color.parseColor(textColor))
        when (SPFillType.parse(fillType)) {
            // STROKE draws a 2dp outline in the background colour and leaves the inside empty;
            // FILL paints the whole shape.
            SPFillType.STROKE -> shape.setStroke(2.dpToPx(), Color.parseColor(backgroundColor))
            SPFillType.FILL -> shape.setColor(Color.parseColor(backgroundColor))
            null -> TODO()
        }
        frameLayout.background = shape
    }
}
