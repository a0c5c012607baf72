package ai.beltelor.mobileconsent.ui.common.text

/**
 * The styles SPTextView spans over the whole text.
 */
enum class SPTextStyle {
    BOLD,
    ITALIC,
    UNDERLINE,
    STRIKETHROUGH,
    NORMAL
}
