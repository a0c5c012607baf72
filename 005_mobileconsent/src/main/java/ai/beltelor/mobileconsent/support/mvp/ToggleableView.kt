/*
 * View role with a checked or unchecked state set by calls.
 */
package ai.beltelor.mobileconsent.support.mvp

interface ToggleableView {
    fun check()
    fun uncheck()
}
