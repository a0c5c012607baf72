/*
 * Wraps presenter.onLinkTap as a callable taking the tapped link.
 */
package ai.beltelor.mobileconsent.ui.common.text

class LinkTapFunction(private val presenter: SPTextContract.Presenter) : Function1<String, Unit> {
    override fun invoke(link: String) {
        presenter.onLinkTap(link)
    }
}
