/*
 * Builds an SPCheckView from a checkbox binding, wiring it to the given presenter.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonContract.Presenter

fun SpCheckboxBinding.mvp(presenter: Presenter) = SPCheckView(this, presenter)
