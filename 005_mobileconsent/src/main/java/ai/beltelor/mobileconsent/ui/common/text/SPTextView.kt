/*
 * Renders a text element's config into an Android TextView and relays user input back to the
 * presenter. The presenter calls setTextColor before setText or setHTML, so the colour span those
 * methods lay over the whole text uses the colour just set. Focus changes are forwarded with this
 * wrapper rather than the raw view, so the presenter can restyle the background through
 * applyBackground or applyFocusedBackground. Link detection is only wired for HTML content.
 */
package ai.beltelor.mobileconsent.ui.common.text

import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.makeLinksDetectable
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.openUrl

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

/** Shared view logic for SPText. */
class SPTextView(
        private val textView: TextView,
        private val presenter: SPTextContract.Presenter
) : SPTextContract.View {

    /**
     * Registering here replaces any focus listener already set on the TextView.
     */
    init {
        this.textView.setOnFocusChangeListener { view, hasFocus ->
            forwardFocusChange(view, hasFocus)
        }
    }

    private fun forwardFocusChange(view: View, isFocused: Boolean) {
        // The raw Android view is ignored; passing this lets the presenter call the FocusableView
        // background methods.
        presenter.onFocusChange(this, isFocused)
    }

    private fun detectLinks() {
        // Each call builds a new LinkTapFunction, so taps go to presenter.onLinkTap, whose result
        // is dropped.
        this.textView.makeLinksDetectable(LinkTapFunction(this.presenter))
    }

    // MARK: - SPTextContract.View

    override fun setText(text: String, styles: List<SPTextStyle>) {
        // Each style spans every character, from 0 to length, so several styles stack over the
        // whole string; for example, BOLD and UNDERLINE together give bold underlined text.
        // Duplicate styles add duplicate spans.
        val spannableString = SpannableString(text).apply {
            styles.forEach {
                when (it) {
                    SPTextStyle.BOLD             -> this.setSpan(StyleSpan(Typeface.BOLD),
                                                                         0,
                                                                         this.length,
                                                                         Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    SPTextStyle.ITALIC           -> this.setSpan(StyleSpan(Typeface.ITALIC),
                                                                         0,
                                                                         this.length,
                                                                         Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    SPTextStyle.UNDERLINE        -> this.setSpan(UnderlineSpan(),
                                                                         0,
                                                                         this.length,
                                                                         Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    SPTextStyle.STRIKETHROUGH    -> this.setSpan(StrikethroughSpan(),
                                                                         0,
                                                                         this.length,
                                                                         Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // NORMAL adds no style bits, so it does not undo an earlier BOLD or ITALIC in
                    // the list.
                    SPTextStyle.NORMAL           -> this.setSpan(StyleSpan(Typeface.NORMAL),
                                                                         0,
                                                                         this.length,
                                                                         Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            // Colours the whole string with the TextView's current text colour, so setText after
            // setTextColor keeps the configured colour as a span.
            this.setSpan(
                    ForegroundColorSpan(this@SPTextView.textView.currentTextColor),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        this.textView.apply {
            this.text = spannableString
        }
    }

    override fun setHTML(html: String) {
        this.textView.apply {
            val spannable = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            this.text = spannable
            // Link detection runs on a later message-queue pass via post, after the new text has
            // been set; plain text from setText gets no link detection here.
            this.post {
                this@SPTextView.detectLinks()
            }
        }
    }

    override fun setHighlightColor(color: String) {
        this.textView.setHighlightColor(color.toColor())
    }

    @SuppressLint("UseKtx")
    override fun setTextColor(color: String) {
        this.textView.apply {
            this.setTextColor(color.toColor())

            // Only a Spannable text gets a new colour span; otherwise the safe cast yields null
            // and assigning it empties the text, so setTextColor must run before setText or
            // setHTML, as the presenter does.
            this.text = (this.text as? Spannable)?.apply {
                this.setSpan(
                        ForegroundColorSpan(this@SPTextView.textView.currentTextColor),
                        0,
                        this.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    override fun openUrl(url: String) {
        this.textView.context.openUrl(url)
    }

    /**
     * Maps each SPVisibilityType one-to-one onto the matching Android View constant.
     */
    override fun setVisibilityType(visibility: SPVisibilityType) {
        when (visibility) {
            SPVisibilityType.VISIBLE   -> this.textView.visibility = View.VISIBLE
            SPVisibilityType.INVISIBLE -> this.textView.visibility = View.INVISIBLE
            SPVisibilityType.GONE      -> this.textView.visibility = View.GONE
        }
    }

    override fun applyFocusedBackground(
            cornerType: SPCornerType,
            fillType: SPFillType,
            color: String,
            alpha: Float?
    ) {
        // Both background methods forward their arguments unchanged to the TextView extension
        // functions.
        this.textView.applyFocusedBackground(cornerType, fillType, color, alpha)
    }

    override fun applyBackground(cornerType: SPCornerType, fillType: SPFillType, color: String) {
        this.textView.applyBackground(cornerType, fillType, color)
    }

}
