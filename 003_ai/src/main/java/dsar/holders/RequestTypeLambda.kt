/*
 * Exposes the presenter's request-type selection as a plain (Int) -> Unit callback, passing each
 * value unchanged.
 */
package dsar.holders

import ai.beltelor.mobileconsent.ui.preference_center.dsar_v2.SPDataRequestV2Presenter

internal class RequestTypeLambda(private val presenter: SPDataRequestV2Presenter) : (Int) -> Unit {
    override fun invoke(value: Int) {
        presenter.onRequestTypeSelected(value)
    }
}
