/*
 * View role that takes a visibility type from the shared enum.
 */
package ai.beltelor.mobileconsent.support.mvp

import ai.beltelor.mobileconsent.data.enums.SPVisibilityType

interface VisibilityCapableView {
    fun setVisibilityType(visibility: SPVisibilityType)
}
