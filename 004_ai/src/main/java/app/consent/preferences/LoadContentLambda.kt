/*
 * Passes the center to its own loadContent, supplying itself as the argument.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel

private suspend fun loadContentLambda(center: SPBravoVel) {
    center.loadContent(center)
}
