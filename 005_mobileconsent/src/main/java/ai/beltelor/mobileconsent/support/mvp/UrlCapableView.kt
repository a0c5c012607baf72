/*
 * View role that opens a given URL string.
 */
package ai.beltelor.mobileconsent.support.mvp

interface UrlCapableView {
    fun openUrl(url: String)
}
