/*
 * Presenter that, on attach, stores view and repository and at once builds an HTML page from the
 * config: a head whose style block colours body text, links and horizontal rules, then the
 * config's HTML inside the body. Link taps are forwarded to the view and reported as handled;
 * onDetach clears both references so later calls do nothing.
 */
package ai.beltelor.mobileconsent.ui.preference_center.webcontent

import ai.beltelor.mobileconsent.support.extensions.hexToRgba

class SPWebContentPresenter : SPWebContentContract.Presenter {
    private var view: SPWebContentContract.View? = null
    private var repository: SPWebContentContract.Repository? = null

    override fun onAttach(view: SPWebContentContract.View, repository: SPWebContentContract.Repository) {
        this.view = view
        this.repository = repository

        renderHtml()
    }

    override fun onLinkTap(link: String): Boolean {
        view?.openUrl(link)
        // True tells the WebView client the load is handled, so the WebView does not navigate.
        return true
    }

    override fun onDetach() {
        view = null
        repository = null
    }

    private fun renderHtml() {
        // Renders only when both view and repository are set; otherwise nothing happens.
        view?.let { view ->
            repository?.let { repository ->
                repository.config.let { config ->
                    view.setBackgroundColor(config.backgroundColor)

                    // Each colour hex string is converted with hexToRgba before going into its CSS
                    // rule.
                    val html = StringBuilder()
                        .append(
                            "<!DOCTYPE html><html><head>" +
                                    "    <meta charset=\"UTF-8\">" +
                                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                                    "    <style>"
                        )
                        .apply {
                            config.textColor?.let { textColor ->
                                append("       body { color: ${textColor.hexToRgba()};}")
                            }
                            config.linksColor?.let { linkColor ->
                                append("       a { color: ${linkColor.hexToRgba()};}")
                            }
                            config.lineColor?.let { dividerColor ->
                                append("       hr { color: ${dividerColor.hexToRgba()};}")
                            }
                        }.append(
                            "    </style></head>"
                        ).append(
                            "<body> ${config.htmlContent} </body>"
                        ).append(
                            "</html>"
                        ).toString()
                    view.setHtmlContent(html)
                }
            }
        }

    }
}
