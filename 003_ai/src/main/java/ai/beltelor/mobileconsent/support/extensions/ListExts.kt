/*
 * Small list helpers: a case-insensitive check for a matching string, and a count of the elements
 * that satisfy a predicate.
 */
package ai.beltelor.mobileconsent.support.extensions

internal fun List<String>.containsIgnoreCase(target: String): Boolean =
    any { it.equals(target, ignoreCase = true) }

internal fun <T> List<T>.countIfTrue(predicate: (T) -> Boolean): Int {
    var count = 0
    for (element in this) {
        if (predicate(element)) {
            count++
        }
    }
    return count
}
