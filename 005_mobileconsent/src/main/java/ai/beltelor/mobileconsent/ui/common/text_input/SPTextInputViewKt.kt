/*
 * Builds an SPTextInputView from a binding and wires that binding to the given presenter.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.databinding.SpTextInputBinding

internal fun SpTextInputBinding.mvp(presenter: SPTextInputContract.Presenter): SPTextInputView =
    SPTextInputView(binding = this, presenter = presenter)
