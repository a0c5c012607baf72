/*
 * Extension functions that drive the consent UI's views: a button's loading state, checkbox
 * dimming and tint, image loading with a drawable fallback, the branding footer, switch tints,
 * shaped backgrounds, and a WebView that shows a label and text clamped to three lines. Button
 * state changes go through root.post, so they run on the view's UI thread in the order they were
 * posted. loadImage runs the download in the caller's coroutine context and switches to
 * Dispatchers.Main only to update the views. setWrappedText escapes the label and content with
 * toJsStringLiteralContent before putting them into an inline script.
 */
package ai.beltelor.mobileconsent.support.extensions

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.databinding.SpBrandingBinding
import ai.beltelor.mobileconsent.databinding.SpButtonBinding
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.databinding.SpImageBinding
import ai.beltelor.mobileconsent.support.ImageUtils
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.dpToPx

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView

import app.imageloader.ShowImageAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Display loading state (spinner already exists).
 */
internal fun SpButtonBinding.showLoading() {
    // Posting defers the change to the view's message queue, so this may be called from any
    // thread, and a show posted before a hide runs first.
    root.post { showLoadingState(this) }
}

/**
 * Hide loading state.
 */
internal fun SpButtonBinding.hideLoading() {
    root.post { hideLoadingState(this) }
}

/**
 * INVISIBLE rather than GONE keeps the label's space in the layout, so swapping the label and
 * spinner does not reflow the button.
 */
private fun showLoadingState(binding: SpButtonBinding) {
    binding.progressBar.visibility = View.VISIBLE
    binding.tvLabel.visibility = View.INVISIBLE
}

private fun hideLoadingState(binding: SpButtonBinding) {
    binding.progressBar.visibility = View.INVISIBLE
    binding.tvLabel.visibility = View.VISIBLE
}

/**
 * Dims the icon and the label by the same amount, e.g. 0.5f for both.
 */
internal fun SpCheckboxBinding.alpha(alpha: Float) {
    ivCheck.alpha = alpha
    tvLabel.alpha = alpha
}

internal fun SpCheckboxBinding.tint(color: Int) {
    ivCheck.setColorFilter(color)
    tvLabel.setTextColor(color)
}

internal suspend fun SpImageBinding.loadImage(
    imageUrl: String,
    @DrawableRes fallback: Int? = null
) {
    // Any failure in downloading or showing the image is logged and handled here instead of
    // propagating to the caller.
    try {
        SPLogger.d(tag = "SPImageBinding", msg = "loadImage($imageUrl)")

        // Every call passes the same fixed file name, whatever the URL.
        val result = ImageUtils.downloadImage(
            context = root.context,
            fileName = "1234.svg",
            imageUrl = imageUrl
        )
        // View updates are switched to the main dispatcher after the download finishes.
        withContext(Dispatchers.Main) {
            // Show the downloaded image in the view matching its format
            ShowImageAction(result, this@loadImage).show()
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        // CancellationException is an Exception, so it is rethrown here before the generic catch
        // below can log it and show the fallback. This keeps coroutine cancellation working.
        throw e
    } catch (e: java.lang.Exception) {
        SPLogger.e(tag = "SPImageBinding", msg = "loadImage($imageUrl)=>error", e = e)
        // Without a fallback, a failed load leaves both views as they were.
        if (fallback != null) {
            // Hides the SVG view and shows the bitmap view so that the fallback drawable is what
            // appears.
            svgImageView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(fallback)
        }
    }
}

internal fun SpBrandingBinding.init(removeBranding: Boolean, textColor: String?) {
    // The listener is installed even when the footer is hidden; a GONE view receives no touches,
    // so it only takes effect while the footer is visible.
    root.setOnClickListener {
        openBrandingLink(this, it)
    }

    if (removeBranding) {
        root.visibility = View.GONE
    } else {
        root.visibility = View.VISIBLE

        //apply text color if provided
        textColor?.let {
            val color = it.toColor()
            tvBrandName.setTextColor(color)
            tvCraftedBy.setTextColor(color)
        }
    }
}

private fun openBrandingLink(binding: SpBrandingBinding, view: View) {
    // Any failure to start the viewer, such as no app handling ACTION_VIEW, is caught and logged
    // instead of crashing.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example"))
        binding.root.context.startActivity(intent)
    } catch (e: Exception) {
        //actions on error opening
        SPLogger.e("SpBrandingBinding.init()", "Error opening https://vendor.example: ${e.message}")
    }
}

fun View.toggleGoneVisibility() {
    // Only VISIBLE maps to GONE, so an INVISIBLE view becomes VISIBLE, not GONE.
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

internal fun SwitchCompat.style(
    checkedThumbColor: Int,
    checkedTrackColor: Int,
    uncheckedThumbColor: Int,
    uncheckedTrackColor: Int
) {
    // states: [checked, unchecked]
    val states = arrayOf(
        intArrayOf(android.R.attr.state_checked),   // ON
        intArrayOf(-android.R.attr.state_checked)   // OFF
    )

    // ColorStateList uses the first state set that matches, and the negated attribute matches an
    // unchecked switch. The colors line up by index: the first applies when checked, the second
    // when unchecked.
    val thumbTint = ColorStateList(states, intArrayOf(checkedThumbColor, uncheckedThumbColor))
    val trackTint = ColorStateList(states, intArrayOf(checkedTrackColor, uncheckedTrackColor))

    thumbTintList = thumbTint
    trackTintList = trackTint
}

/**
 * Check if the current system configuration is in landscape mode.
 */
internal fun View.isSystemInLandscape(): Boolean {
    return context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Apply background based on a custom corner type and fill type with given color.
 *
 * @param cornerType Defines if the corners are sharp or smooth (uses default radius).
 * @param fillType Defines if the shape is filled or only has a stroke.
 * @param color Color to apply (background or stroke).
 * @receiver View to apply the background on
 */
internal fun View.applyBackground(
    cornerType: SPCornerType,
    fillType: SPFillType,
    color: String
) {
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // SMOOTH uses a fixed 20 dp radius converted to pixels; SHARP gives square corners.
        cornerRadius = when(cornerType) {
            SPCornerType.SHARP  -> 0f
            SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
        }

        when (fillType) {
            // STROKE draws a 2 dp outline and leaves the inside unfilled; FILL paints the whole
            // shape with no outline.
            SPFillType.STROKE -> setStroke(2.dpToPx(), color.toColor())
            SPFillType.FILL -> setColor(color.toColor())
        }
    }

    background = drawable
}

internal fun View.applyBackground(drawable: Drawable) {
    background = drawable
}

internal fun View.applyBackground(@DrawableRes resId: Int) {
    setBackgroundResource(resId)
}

internal fun View.applyFocusedBackground(
    cornerType: SPCornerType,
    fillType: SPFillType,
    color: String,
    alpha: Float?
) {
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = when(cornerType) {
            SPCornerType.SHARP  -> 0f
            SPCornerType.SMOOTH -> 20.dpToPx().toFloat()
        }

        when (fillType) {
            // The focused outline is 4 dp, twice the 2 dp used by applyBackground, so focus shows
            // as a thicker border.
            SPFillType.STROKE -> setStroke(4.dpToPx(), color.toColor())
            SPFillType.FILL -> setColor(color.toColor())
        }

        // When alpha is given, the shape is also filled with the alpha-adjusted color, even for
        // STROKE, which then has both an outline and a translucent fill.
        alpha?.let {
            setColor(color.toColor().withAlpha(it))
        }
    }

    // A CardView gets the plain color through setCardBackgroundColor, so the drawable, corner
    // type, fill type and alpha are not used for it.
    if (this is CardView) {
        setCardBackgroundColor(color.toColor())
    } else {
        background = drawable
    }

    // Mark it as focused
    setTag(R.id.sp_focused_tag, true)
}

/**
 * The label and content are escaped before they go into the script, but the two colors are placed
 * into the CSS as given. Each toggle click rebuilds the container's HTML, so the listener is
 * attached again to the new toggle span.
 */
internal fun WebView.setWrappedText(label: String, content: String, linkColor: String?, textColor: String?) {
    // The script renders the label and content, then measures a hidden full-width copy. If that
    // copy is taller than three lines, it binary-searches for the longest content prefix that
    // still fits with "..." and then appends a View more toggle. Example with content length 10:
    // mid 5 fits, so start becomes 5; mid 8 overflows, so end becomes 7; mid 6 fits, so start
    // becomes 6; mid 7 overflows, so end becomes 6 and the search stops at 6. The +1 in mid keeps
    // the loop moving when start and end differ by one.
    val html = """
        <!DOCTYPE html>
        <html>
        <head>
        <meta name="viewport" content="width=device-width, initial-scale=1.0">
        <style>
          body {
            font-family: sans-serif;
            font-size: 14px;
            color: ${textColor};
            margin: 0;
            padding: 0;
            line-height: 1.4em;
          }
          .text-container {
            display: inline;
          }
          .toggle {
            color: $linkColor;
            cursor: pointer;
            font-weight: 500;
            font-size: 12px;
            white-space: nowrap;
          }
        </style>
        </head>
        <body>

        <span id="description" class="text-container"></span>

        <script>
          const label = "<span style='font-weight:500;'>${label.toJsStringLiteralContent()}</span>: ";
          const content = `${content.toJsStringLiteralContent()}`;
          const maxLines = 3;

          const container = document.getElementById("description");
          container.innerHTML = label + content;

          // Create temporary element to measure height
          const temp = document.createElement("span");
          temp.style.visibility = "hidden";
          temp.style.whiteSpace = "normal";
          temp.style.display = "inline-block";
          temp.style.width = "100%";
          temp.innerHTML = label + content;
          document.body.appendChild(temp);

          const lineHeight = parseFloat(getComputedStyle(temp).lineHeight);
          const maxHeight = lineHeight * maxLines;

          if (temp.offsetHeight > maxHeight) {
            // Text overflows
            let truncatedText = content;
            container.innerHTML = label + truncatedText;
            // Binary search to find truncation point
            let start = 0, end = content.length;
            while (start < end) {
              let mid = Math.floor((start + end + 1) / 2);
              container.innerHTML = label + content.substring(0, mid) + "...";
              if (container.offsetHeight > maxHeight) {
                end = mid - 1;
              } else {
                start = mid;
              }
            }
            truncatedText = content.substring(0, start) + "...";
            container.innerHTML = label + truncatedText + `<span id="toggle" class="toggle"> View more</span>`;

            document.getElementById("toggle").addEventListener("click", function() {
              if (this.innerText.includes("more")) {
                container.innerHTML = label + content + `<span id="toggle" class="toggle"> View less</span>`;
              } else {
                container.innerHTML = label + truncatedText + `<span id="toggle" class="toggle"> View more</span>`;
              }
              document.getElementById("toggle").addEventListener("click", arguments.callee);
            });
          }

          document.body.removeChild(temp);
        </script>

        </body>
        </html>
    """.trimIndent()

    // JavaScript must be enabled, because the script alone fills the container; without it the
    // page shows nothing.
    settings.javaScriptEnabled = true
    loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}

private fun String.toJsStringLiteralContent(): String {
    // The builder is sized to the input length, because most characters are copied unchanged.
    val builder = StringBuilder(length)
    for (c in this) {
        when (c) {
            '\\' -> builder.append("\\\\")
            '\n' -> builder.append("\\n")
            '\r' -> builder.append("\\r")
            '\t' -> builder.append("\\t")
            '"', '\'', '`', '$', '<', '>', '&', '/', '\u2028', '\u2029' ->
                builder.append("\\u%04x".format(c.code))
            else -> if (c < ' ') builder.append("\\u%04x".format(c.code)) else builder.append(c)
        }
    }
    return builder.toString()
}
