/*
 * Presenter role that receives tapped link strings and returns a Boolean.
 */
package ai.beltelor.mobileconsent.support.mvp

interface UrlTapCapablePresenter {
    fun onLinkTap(link: String): Boolean
}
