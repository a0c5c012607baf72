package app.consent.banner

import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract
import ai.beltelor.mobileconsent.ui.consent_banner.ConsentBannerPresenter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AcceptTapFunction(presenter: ConsentBannerPresenter):
    FunctionReferenceImpl(2, presenter, ConsentBannerPresenter::class.java, "onAcceptTap", "onAcceptTap(Lai/beltelor/mobileconsent/ui/common/button/SPButtonContract\$View;Lai/beltelor/mobileconsent/ui/common/button/SPButtonContract\$Repository;)V", 0),
    Function2<SPButtonContract.View, SPButtonContract.Repository, Any?> {
  public override fun invoke(p1: SPButtonContract.View, p2: SPButtonContract.Repository): Unit  {
    (this.receiver as ConsentBannerPresenter).onAcceptTap(p1, p2)
  }
}
