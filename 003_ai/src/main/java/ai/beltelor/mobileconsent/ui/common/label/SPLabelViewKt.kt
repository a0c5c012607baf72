/*
 * Builds an SPLabelView from a label binding and a presenter, callable as binding.mvp(presenter).
 */
@file:JvmName("SPLabelViewKt")

package ai.beltelor.mobileconsent.ui.common.label

import ai.beltelor.mobileconsent.databinding.SpLabelBinding

fun SpLabelBinding.mvp(presenter: SPLabelContract.Presenter): SPLabelView = SPLabelView(this, presenter)
