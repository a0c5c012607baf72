/*
 * Callback for a requested refresh of the displayed content.
 */
package ai.beltelor.mobileconsent.support.mvp

interface Refreshable {
    fun onRefreshRequested()
}
