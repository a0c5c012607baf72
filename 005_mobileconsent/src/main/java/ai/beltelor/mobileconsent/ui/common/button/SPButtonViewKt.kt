/*
 * Wraps a button binding in an SPButtonView wired to the given presenter.
 */
package ai.beltelor.mobileconsent.ui.common.button

import ai.beltelor.mobileconsent.databinding.SpButtonBinding

internal fun SpButtonBinding.mvp(
    presenter: SPButtonContract.Presenter,
) = SPButtonView(
    binding = this,
    presenter = presenter
)
