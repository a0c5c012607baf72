package ai.beltelor.mobileconsent.data.enums

/**
 * Visibility as presenters set it; views map each value to the Android constant of the same name.
 */
enum class SPVisibilityType {
    VISIBLE,
    INVISIBLE,
    GONE
}
