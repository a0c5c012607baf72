/*
 * A shared callback that takes an Int and does nothing.
 */
package consent.util

object IntIgnoringLambda : (Int) -> Unit {

    override fun invoke(p1: Int) {
    }
}
