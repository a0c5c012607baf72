/*
 * Counting and case-insensitive lookup helpers over lists and maps; each one walks the whole
 * collection without stopping early.
 */
package ai.beltelor.mobileconsent.support.extensions

fun List<String>.containsIgnoreCase(
    target: String
): Boolean {
    var found = false
    forEach {
        // A match only sets the flag, so scanning continues to the last element.
        if (it.equals(other = target, ignoreCase = true)) found = true
    }
    return found
}

fun <T> List<T>.countIfTrue(predicate: (T) -> Boolean): Int {
    var count = 0
    for (item in this) {
        if (predicate(item)) count++
    }
    return count
}

fun <K, V> Map<K, V>.countIfTrue(predicate: (K, V) -> Boolean): Int {
    var count = 0
    for ((key, value) in this) {
        if (predicate(key, value)) count++
    }
    return count
}
