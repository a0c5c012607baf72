/*
 * Extension that wraps a branding binding in an MVP view tied to the given presenter.
 */
@file:JvmName("SPBrandingViewKt")

package ai.beltelor.mobileconsent.ui.common.branding

import ai.beltelor.mobileconsent.databinding.SpBrandingBinding
import ai.beltelor.mobileconsent.ui.common.branding.SPBrandingContract.Presenter

fun SpBrandingBinding.mvp(presenter: Presenter) = SPBrandingView(this, presenter)
