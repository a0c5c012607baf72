/*
 * Describes what a label shows: its text and text color, plus, through the inherited fields,
 * whether a required marker appears.
 */
package ai.beltelor.mobileconsent.ui.common.label

import ai.beltelor.mobileconsent.support.mvp.BaseContract
import ai.beltelor.mobileconsent.support.mvp.RequiredIndicatorViewConfig

interface SPLabelConfig : BaseContract.Config, RequiredIndicatorViewConfig {

    val label: String
    val textColor: String
}
