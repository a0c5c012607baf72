/*
 * Tags a downloaded image as rasterized from SVG or decoded by BitmapFactory.
 */
package ai.beltelor.mobileconsent.support

internal enum class ImageType {
    SVG, OTHER
}
