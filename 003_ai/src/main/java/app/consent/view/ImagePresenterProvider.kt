package app.consent.view

import ai.beltelor.mobileconsent.ui.common.image.SPImagePresenter
import kotlin.jvm.internal.Lambda

public object ImagePresenterProvider : Lambda<SPImagePresenter>(0), Function0<SPImagePresenter> {
  public override fun invoke(): SPImagePresenter  = SPImagePresenter()
}
