/*
 * Describes the marker beside the request type caption. Its text and color getters return
 * constants, so only its visibility can change.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig

internal class RequestTypeRequiredConfig : SPTextConfig {
    override val text: String
        get() = "*"
    override val textColor: String
        get() = "#FF0000"
    override var visibilityType: SPVisibilityType  = SPVisibilityType.VISIBLE
}
