/*
 * Shows a "label: content" pair in a TextView and, once it is laid out, cuts it to a line limit
 * with a "View more" link that expands it to the full text with a "View less" link. setWrappedText
 * starts the flow, a posted check collapses the text only on overflow, and each toggle span
 * rebuilds the text in the opposite state. makeLinksDetectable separately makes URLs and emails in
 * the existing text tappable.
 */
package ai.beltelor.mobileconsent.support.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.text.color
import androidx.core.text.inSpans

/**
 * Colours the label and content; linkColor and maxLinesWhenCollapsed are used only if the text
 * later collapses.
 */
fun TextView.setWrappedText(
    label: String,
    content: String,
    maxLinesWhenCollapsed: Int = 3,
    @ColorInt labelColor: Int,
    @ColorInt contentColor: Int,
    @ColorInt linkColor: Int
) {
    val spannable = SpannableStringBuilder()
    spannable.color(labelColor) { append(label) }
        .append(": ")
        .color(contentColor) { append(content) }

    text = spannable

    // After layout is ready, check line count
    post {
        collapseIfOverflowing(maxLinesWhenCollapsed, label, content, labelColor, contentColor, linkColor)
    }
}

private fun TextView.setCollapsedText(
    label: String,
    content: String,
    maxLines: Int,
    @ColorInt labelColor: Int,
    @ColorInt contentColor: Int,
    @ColorInt linkColor: Int
) {
    val trimmed = layout.text.subSequence(0, layout.getLineEnd(maxLines - 1)).removePrefix("$label: ").trimEnd()
    // Trailing dots and spaces are stripped before the ellipsis, so "ipsum." becomes "ipsum... ".
    val spannable = SpannableStringBuilder()
        .color(labelColor) { append(label) }
        .append(": ")
        .color(contentColor) { append("${trimmed.toString().trimEnd('.', ' ')}... ") }
        .appendViewToggle(
            isExpanded = false,
            label = label,
            content = content,
            maxLinesWhenCollapsed = maxLines,
            labelColor = labelColor,
            contentColor = contentColor,
            linkColor = linkColor
        )

    // Without LinkMovementMethod, the toggle's ClickableSpan would not receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    text = spannable
}

private fun TextView.collapseIfOverflowing(
    maxLines: Int,
    label: String,
    content: String,
    @ColorInt labelColor: Int,
    @ColorInt contentColor: Int,
    @ColorInt linkColor: Int
) {
    // At or under the limit, the full text stays and no toggle link is added.
    if (lineCount > maxLines) {
        setCollapsedText(label, content, maxLines, labelColor, contentColor, linkColor)
    }
}

private fun TextView.setExpandedText(
    label: String,
    content: String,
    @ColorInt labelColor: Int,
    @ColorInt contentColor: Int,
    @ColorInt linkColor: Int,
    maxLinesWhenCollapsed: Int
) {
    // Shows the whole content plus a space before the "View less" link; maxLinesWhenCollapsed is
    // kept only to rebuild the collapsed form.
    val spannable = SpannableStringBuilder()
        .color(labelColor) { append(label) }
        .append(": ")
        .color(contentColor) { append(content).append(" ") }
        .appendViewToggle(
            isExpanded = true,
            label = label,
            content = content,
            maxLinesWhenCollapsed = maxLinesWhenCollapsed,
            labelColor = labelColor,
            contentColor = contentColor,
            linkColor = linkColor
        )

    movementMethod = LinkMovementMethod.getInstance()
    text = spannable
}

// Appends a clickable "View more"/"View less" link that switches the text between collapsed and expanded form.
private fun SpannableStringBuilder.appendViewToggle(
    isExpanded: Boolean,
    label: String,
    content: String,
    maxLinesWhenCollapsed: Int,
    @ColorInt labelColor: Int,
    @ColorInt contentColor: Int,
    @ColorInt linkColor: Int
): SpannableStringBuilder {
    // isExpanded is captured, so a click always switches to the other state and installs a fresh
    // toggle span; clicks from a widget that is not a TextView are ignored.
    val clickable = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (widget is TextView) {
                if (isExpanded) {
                    widget.setCollapsedText(label, content, maxLinesWhenCollapsed, labelColor, contentColor, linkColor)
                } else {
                    widget.setExpandedText(label, content, labelColor, contentColor, linkColor, maxLinesWhenCollapsed)
                }
            }
        }
    }
    // Both spans cover only the link word, so only that word is clickable and drawn in linkColor.
    return inSpans(clickable, ForegroundColorSpan(linkColor)) {
        append(if (isExpanded) "View less" else "View more")
    }
}

fun TextView.makeLinksDetectable(onTap: (String) -> Unit) {
    val spannable = SpannableString(text)

    val urlMatcher = Patterns.WEB_URL.matcher(spannable)
    val emailMatcher = Patterns.EMAIL_ADDRESS.matcher(spannable)

    // Each match gets its own span, which passes the matched text to onTap instead of opening it.
    while (urlMatcher.find()) {
        val url = urlMatcher.group()
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onTap(url)
            }
        }, urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Emails are scanned separately from URLs, so a region matched by both patterns gets two
    // spans.
    while (emailMatcher.find()) {
        val email = emailMatcher.group()
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onTap(email)
            }
        }, emailMatcher.start(), emailMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
