package app.consent.banner

import ai.beltelor.mobileconsent.support.mvp.UrlCapableView
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract
import ai.beltelor.mobileconsent.ui.consent_banner.ConsentBannerPresenter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BrandingTapFunction(presenter: ConsentBannerPresenter):
    FunctionReferenceImpl(2, presenter, ConsentBannerPresenter::class.java, "onBrandingTap", "onBrandingTap(Lai/beltelor/mobileconsent/support/mvp/UrlCapableView;Lai/beltelor/mobileconsent/ui/common/branding/SPBrandingContract\$Repository;)V", 0),
    Function2<UrlCapableView, SPBrandingContract.Repository, Any?> {
  public override fun invoke(p1: UrlCapableView, p2: SPBrandingContract.Repository): Unit  {
    (this.receiver as ConsentBannerPresenter).onBrandingTap(p1, p2)
  }
}
