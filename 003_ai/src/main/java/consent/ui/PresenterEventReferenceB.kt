/*
 * Calls onConsentEvent on the presenter it holds, casting it only at call time, so a receiver that
 * is not a banner presenter fails only when an event arrives.
 */
package consent.ui

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.ui.consent_banner.SPConsentBannerContract

class PresenterEventReferenceB(private val receiver: Any) : (SPDataMessage<*>) -> Unit {

    override fun invoke(value: SPDataMessage<*>) {
        (receiver as SPConsentBannerContract.Presenter).onConsentEvent(value as SPDataMessage<SPConsentEvent>)
    }

    // References to the same presenter are equal
    override fun equals(other: Any?): Boolean {
        return other is PresenterEventReferenceB && receiver == other.receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
