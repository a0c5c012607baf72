/*
 * Pairs one presenter with its repository so both are passed together.
 */
package ai.beltelor.mobileconsent.support.mvp

data class ChildComponent<P, R>(val presenter: P, val repository: R)
