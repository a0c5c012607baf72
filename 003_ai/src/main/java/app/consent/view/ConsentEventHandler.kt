package app.consent.view

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import ai.beltelor.mobileconsent.ui.consent_banner.SPConsentBannerContract
import kotlin.jvm.internal.FunctionReferenceImpl

public class ConsentEventHandler(`object`: Any):
    FunctionReferenceImpl(1, `object`, SPConsentBannerContract.Presenter::class.java,
        "onConsentEvent", "onConsentEvent(Lai/beltelor/mobileconsent/data/dto/SPDataMessage;)V",
        0), Function1<SPDataMessage<SPConsentEvent>, Any?> {
  public override fun invoke(p1: SPDataMessage<SPConsentEvent>): Unit  {
    (this.receiver as SPConsentBannerContract.Presenter).onConsentEvent(p1)
  }
}
