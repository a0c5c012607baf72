/*
 * View role to tint, show and hide a loading indicator.
 */
package ai.beltelor.mobileconsent.support.mvp

interface LoadingCapableView {
    fun setLoaderTint(color: String)
    fun displayLoading()
    fun hideLoading()
}
